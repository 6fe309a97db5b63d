package datastore.core;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for SingleProcessCoordinator.tryLock; it keeps the mutex and a flag across
 * suspensions.
 */
public final class ContinuationOfStore extends ContinuationImpl {
    public Object result;
    public int label;
    public final SingleProcessCoordinator coordinator;
    public Mutex mutex;
    public boolean flag;

    public ContinuationOfStore(SingleProcessCoordinator coordinator, ContinuationImpl completion) {
        super(completion);
        this.coordinator = coordinator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so tryLock reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return coordinator.tryLock(null, this);
    }

}
