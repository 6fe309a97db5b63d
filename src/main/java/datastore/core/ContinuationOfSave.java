package datastore.core;

import app.datastore.DaoProvider;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for DaoProvider.save; its fields hold the provider between suspensions.
 */
public final class ContinuationOfSave extends ContinuationImpl {
    public Object result;
    public int label;
    public final DaoProvider daoProvider;
    public DaoProvider provider;

    public ContinuationOfSave(DaoProvider provider, ContinuationImpl completion) {
        super(completion);
        this.daoProvider= provider;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so save reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.daoProvider.save(this);
    }

}
