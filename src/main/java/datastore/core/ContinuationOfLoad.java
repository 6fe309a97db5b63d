package datastore.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

/**
 * Resume frame for LoadHandler.load; its fields keep the store, data and transformer across
 * suspensions.
 */
public final class ContinuationOfLoad extends ContinuationImpl {
    public Ref.ObjectRef ref;
    public DataStoreImpl store;
    public int label;
    public Object data;
    public final LoadHandler handler;
    public Object transformer;
    public Object value;
    public Object result;

    public ContinuationOfLoad(LoadHandler handler, ContinuationImpl completion) {
        super(completion);
        this.handler = handler;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so load reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.handler.load(null, this);
    }


}
