package app.result;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendInvoker extends ContinuationImpl {

    public Object result;
    public int label;
    public final SharedPreferencesPlugin source;


    public SuspendInvoker(SharedPreferencesPlugin plugin, Continuation completion) {
        super(completion);
        this.source = plugin;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The result is stored and the sign bit of label is set before getPrefs is re-entered
        // with this object as its continuation.
        this.label |= Integer.MIN_VALUE;

        return this.source.getPrefs(null, this);
    }
}
