package datastore.core;

import app.coroutines.Subscriber;
import app.datastore.DaoProvider;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for DaoProvider.collect; it keeps the subscriber and the provider across
 * suspensions.
 */
public final class ContinuationOfCollect extends ContinuationImpl {
    public Subscriber subscriber;
    public Object result;
    public int label;
    public final DaoProvider daoProvider;
    public DaoProvider provider;

    public ContinuationOfCollect(DaoProvider provider, ContinuationImpl completion) {
        super(completion);
        this.daoProvider = provider;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so collect reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.daoProvider.collect(this);
    }

}
