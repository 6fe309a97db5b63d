package datastore.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

/**
 * Resume frame for InitDataStore.doRun; its fields keep the store, data and transformer across
 * suspensions.
 */
public final class ContinuationOfLoad extends ContinuationImpl {
    public Ref.ObjectRef ref;
    public DataStoreImpl store;
    public int label;
    public Object data;
    public final InitDataStore initDataStore;
    public Object transformer;
    public Object value;
    public Object result;

    public ContinuationOfLoad(InitDataStore initDataStore, ContinuationImpl completion) {
        super(completion);
        this.initDataStore = initDataStore;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so doRun reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.initDataStore.doRun(null, this);
    }


}
