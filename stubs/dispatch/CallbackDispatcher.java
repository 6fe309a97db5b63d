package dispatch;

import com.jieli.jl_rcsp.tool.callback.BaseCallbackManager;

// Stands in for the vendor SDK's event target: a registry that hands an event to its listeners.
public interface CallbackDispatcher {
    void callbackEvent(BaseCallbackManager.CallbackImpl event);
}
