package datastore.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Stands in for androidx.datastore's InitDataStore, without init tasks: doRun reads the store's
// data and puts it in the store's cache.
public final class InitDataStore {
    public final DataStoreImpl store;

    public InitDataStore(DataStoreImpl store) {
        this.store = store;
    }

    public Object doRun(Object unused, Continuation completion) {
        ContinuationOfLoad frame = completion instanceof ContinuationOfLoad && ((ContinuationOfLoad) completion).label < 0
                ? (ContinuationOfLoad) completion : new ContinuationOfLoad(this, (ContinuationImpl) completion);
        frame.label &= Integer.MAX_VALUE;
        Object result = frame.result;
        if (frame.label == 0) {
            frame.store = store;
            frame.label = 1;
            // The library reads here through its corruption handling; this stub calls readData
            // directly.
            result = store.readData(null, false, frame);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        ResultKt.throwOnFailure(result);
        frame.store.inMemoryCache.updateState((State) result);
        return Unit.INSTANCE;
    }
}
