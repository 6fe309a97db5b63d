package app.result;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendInvoker extends ContinuationImpl {

    public Object result;
    public int label;
    public final PreferencesStore source;


    public SuspendInvoker(PreferencesStore store, Continuation completion) {
        super(completion);
        this.source = store;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The result is stored and the sign bit of label is set before readValues is re-entered
        // with this object as its continuation.
        this.label |= Integer.MIN_VALUE;

        Object jObject = this.source.readValues(null, this);

        return jObject;
    }
}
