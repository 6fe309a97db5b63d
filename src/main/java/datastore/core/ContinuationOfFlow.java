package datastore.core;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for SingleProcessCoordinator.lock; it keeps the mutex and the data across
 * suspensions.
 */
public final class ContinuationOfFlow extends ContinuationImpl {
    public Object data;
    public int label;
    public final SingleProcessCoordinator coordinator;
    public Mutex mutex;
    public Object result;

    public ContinuationOfFlow(SingleProcessCoordinator coordinator, ContinuationImpl completion) {
        super(completion);
        this.coordinator = coordinator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so lock reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return coordinator.lock(null, this);
    }

}
