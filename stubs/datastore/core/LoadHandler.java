package datastore.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Stands in for androidx.datastore's InitDataStore, without init tasks: load reads the store's data
// and puts it in the store's cache.
public final class LoadHandler {
    public final DataStoreImpl store;

    public LoadHandler(DataStoreImpl store) {
        this.store = store;
    }

    public Object load(Object unused, Continuation completion) {
        ContinuationOfLoad frame = completion instanceof ContinuationOfLoad && ((ContinuationOfLoad) completion).label < 0
                ? (ContinuationOfLoad) completion : new ContinuationOfLoad(this, (ContinuationImpl) completion);
        frame.label &= Integer.MAX_VALUE;
        Object result = frame.result;
        if (frame.label == 0) {
            frame.store = store;
            frame.label = 1;
            result = store.readData(null, false, frame);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        ResultKt.throwOnFailure(result);
        frame.store.messages.updateState((DataStoreMessage) result);
        return Unit.INSTANCE;
    }
}
