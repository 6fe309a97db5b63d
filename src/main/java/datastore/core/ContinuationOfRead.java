/*
 * Resume frame for DataStoreImpl.readData: invokeSuspend records the result, sets the label's sign
 * bit and calls readData again with a null first argument, false, and this frame.
 */
package datastore.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class ContinuationOfRead extends ContinuationImpl {
    public Ref.IntRef ref;
    public Object result;
    public int label;
    public final DataStoreImpl store;

    public ContinuationOfRead(DataStoreImpl store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.store.readData(null, false, this);
    }

}
