package datastore.core;

import app.channel.map.SynchronizedLazy;
import app.media.TypedWrapper;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Ref;

// Stands in for androidx.datastore's DataStoreImpl as far as the code reaches it: inMemoryCache
// holds its state (TypedWrapper kind 15), storageConnectionDelegate the file connection, opened on
// first use. readData reads the file into a Data state (no corruption handler here);
// readDataAndUpdateCache refreshes the cache from the file unless the cached data is of the
// current version.
public final class DataStoreImpl {
    public final TypedWrapper inMemoryCache = new TypedWrapper(15);
    public final SynchronizedLazy storageConnectionDelegate;

    public DataStoreImpl(Function0 openFile) {
        this.storageConnectionDelegate = new SynchronizedLazy(openFile);
    }

    public Object readData(Object unused, boolean hasWriteFileLock, Continuation completion) {
        ContinuationOfRead frame = completion instanceof ContinuationOfRead && ((ContinuationOfRead) completion).label < 0
                ? (ContinuationOfRead) completion : new ContinuationOfRead(this, (ContinuationImpl) completion);
        frame.label &= Integer.MAX_VALUE;
        Object result = frame.result;
        if (frame.label == 0) {
            FileStorageConnection file = (FileStorageConnection) storageConnectionDelegate.getValue();
            frame.ref = new Ref.IntRef();
            frame.ref.element = file.coordinator.version.get();
            frame.label = 1;
            Function3 read = (reader, locked, continuation) -> FileReadScope.readData((FileReadScope) reader, (Continuation) continuation);
            result = file.readScope(read, frame);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        ResultKt.throwOnFailure(result);
        return new Data(result, frame.ref.element);
    }

    /** requireLock reads under the coordinator's lock; the state read is put in the cache. */
    public static Object readDataAndUpdateCache(DataStoreImpl store, boolean requireLock, Continuation completion) {
        ContinuationOfUpdate frame = completion instanceof ContinuationOfUpdate && ((ContinuationOfUpdate) completion).label < 0
                ? (ContinuationOfUpdate) completion : new ContinuationOfUpdate(store, (ContinuationImpl) completion);
        frame.label &= Integer.MAX_VALUE;
        Object result = frame.result;
        if (frame.label == 0) {
            Object cached = store.inMemoryCache.getState();
            SingleProcessCoordinator coordinator = ((FileStorageConnection) store.storageConnectionDelegate.getValue()).coordinator;
            if (cached instanceof Data && ((Data) cached).version == coordinator.version.get()) {
                return cached;
            }
            frame.flag = requireLock;
            frame.label = 1;
            Function1 read = continuation -> store.readData(null, true, (Continuation) continuation);
            result = requireLock ? coordinator.lock(read, frame) : store.readData(null, false, frame);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        ResultKt.throwOnFailure(result);
        frame.store.inMemoryCache.updateState((State) result);
        return result;
    }
}
