package datastore.core;

import app.coroutines.Subscription;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for DataStorePath.readFile; it keeps the subscription and the data across
 * suspensions.
 */
public final class ContinuationOfFlow extends ContinuationImpl {
    public Object data;
    public int label;
    public final DataStorePath dataPath;
    public Subscription subscription;
    public Object result;

    public ContinuationOfFlow(DataStorePath dataPath, ContinuationImpl completion) {
        super(completion);
        this.dataPath = dataPath;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so readFile reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return dataPath.readFile(null, this);
    }

}
