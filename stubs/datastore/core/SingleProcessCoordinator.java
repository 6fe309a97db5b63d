package datastore.core;

import java.util.concurrent.atomic.AtomicInteger;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

// Stands in for androidx.datastore's SingleProcessCoordinator: the lock of one file's data within
// this process and the version of that data. lock(block) and tryLock(block) each suspend and
// resume through their frame.
public final class SingleProcessCoordinator {
    public final String filePath;
    public final Mutex mutex = MutexKt.Mutex(false);
    public final AtomicInteger version = new AtomicInteger();

    public SingleProcessCoordinator(String filePath) {
        this.filePath = filePath;
    }

    /** Runs block (a suspending Function1) holding the lock, waiting for the lock if it is held. */
    public Object lock(Object block, Continuation completion) {
        ContinuationOfFlow frame = completion instanceof ContinuationOfFlow && ((ContinuationOfFlow) completion).label < 0
                ? (ContinuationOfFlow) completion : new ContinuationOfFlow(this, (ContinuationImpl) completion);
        frame.label &= Integer.MAX_VALUE;
        Object result = frame.result;
        if (frame.label == 0) {
            frame.data = block;
            frame.label = 1;
            result = mutex.lock(null, frame);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        if (frame.label == 1) {
            ResultKt.throwOnFailure(result);
            frame.label = 2;
            try {
                result = ((Function1) frame.data).invoke(frame);
            } catch (Throwable thrown) {
                mutex.unlock(null);
                throw thrown;
            }
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        mutex.unlock(null);
        ResultKt.throwOnFailure(result);
        return result;
    }

    /** Runs block (a suspending Function2 of whether the lock was free) without waiting for it. */
    public Object tryLock(Object block, Continuation completion) {
        ContinuationOfStore frame = completion instanceof ContinuationOfStore && ((ContinuationOfStore) completion).label < 0
                ? (ContinuationOfStore) completion : new ContinuationOfStore(this, (ContinuationImpl) completion);
        frame.label &= Integer.MAX_VALUE;
        Object result = frame.result;
        if (frame.label == 0) {
            frame.flag = mutex.tryLock(null);
            frame.label = 1;
            try {
                result = ((Function2) block).invoke(frame.flag, frame);
            } catch (Throwable thrown) {
                unlockIf(frame.flag);
                throw thrown;
            }
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        unlockIf(frame.flag);
        ResultKt.throwOnFailure(result);
        return result;
    }

    private void unlockIf(boolean locked) {
        if (locked) {
            mutex.unlock(null);
        }
    }
}
