package datastore.core;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for DataStorePath.readFile; it keeps the mutex and the data across
 * suspensions.
 */
public final class ContinuationOfFlow extends ContinuationImpl {
    public Object data;
    public int label;
    public final DataStorePath dataPath;
    public Mutex mutex;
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
