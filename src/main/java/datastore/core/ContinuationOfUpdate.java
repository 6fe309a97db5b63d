package datastore.core;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

/**
 * Resume frame for DataStoreImpl.readDataAndUpdateCache; its fields hold that method's state
 * across suspensions.
 */
public final class ContinuationOfUpdate extends ContinuationImpl {
   public boolean flag;
   public int index;
    public Object result;
    public int label;
    public final DataStoreImpl store;
    public Object transform;
    public Ref.ObjectRef ref;
    public Serializable lockFile;

    public Object data;


   public ContinuationOfUpdate(DataStoreImpl store, ContinuationImpl completion) {
      super(completion);
      this.store = store;
   }


   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks a resumption, so readDataAndUpdateCache reuses this frame rather
      // than creating a new one.
      this.label |= Integer.MIN_VALUE;
      return DataStoreImpl.readDataAndUpdateCache(this.store, false, this);
   }
}
