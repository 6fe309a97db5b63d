package com.jieli.jl_rcsp.tool.callback;

import android.os.Handler;
import android.os.Looper;

import dispatch.CallbackDispatcher;
import events.CallbackSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stands in for the vendor SDK's listener registry: an event reaches every registered listener on
// the main thread.
public class BaseCallbackManager<T> implements CallbackDispatcher, CallbackSource {
    private final List<T> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface CallbackImpl<T> {
        void onPost(T callback);
    }

    public void registerCallback(T callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterCallback(T callback) {
        callbacks.remove(callback);
    }

    public void release() {
        callbacks.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void callbackEvent(CallbackImpl event) {
        Runnable post = () -> {
            for (T callback : callbacks) event.onPost(callback);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) post.run();
        else handler.post(post);
    }
}
