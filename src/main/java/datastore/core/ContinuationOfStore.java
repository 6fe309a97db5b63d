package datastore.core;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for DataStorePath.writeFile; it keeps the mutex and a flag across
 * suspensions.
 */
public final class ContinuationOfStore extends ContinuationImpl {
    public Object result;
    public int label;
    public final DataStorePath dataPath;
    public Mutex mutex;
    public boolean flag;

    public ContinuationOfStore(DataStorePath dataPath, ContinuationImpl completion) {
        super(completion);
        this.dataPath = dataPath;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so writeFile reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return dataPath.writeFile(null, this);
    }

}
