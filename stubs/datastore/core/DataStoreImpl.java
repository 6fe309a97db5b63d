package datastore.core;

import L.c_2;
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

// Stands in for androidx.datastore's DataStoreImpl as far as the code reaches it: messages is the
// in-memory cache of its state (TypedWrapper kind 15), fileLazy the file connection, opened on first
// use. readData reads the file into a Data state (no corruption handler here); doUpdate refreshes the
// cache from the file unless the cached data is of the current version.
public final class DataStoreImpl {
    public final TypedWrapper messages = new TypedWrapper(15);
    public final SynchronizedLazy fileLazy;

    public DataStoreImpl(Function0 openFile) {
        this.fileLazy = new SynchronizedLazy(openFile);
    }

    public Object readData(Object unused, boolean hasWriteFileLock, Continuation completion) {
        ContinuationOfRead frame = completion instanceof ContinuationOfRead && ((ContinuationOfRead) completion).label < 0
                ? (ContinuationOfRead) completion : new ContinuationOfRead(this, (ContinuationImpl) completion);
        frame.label &= Integer.MAX_VALUE;
        Object result = frame.result;
        if (frame.label == 0) {
            DataStoreFile file = (DataStoreFile) fileLazy.getValue();
            frame.ref = new Ref.IntRef();
            frame.ref.element = file.coordinator.version.get();
            frame.label = 1;
            Function3 read = (reader, locked, continuation) -> DataFileReader.readFrom((DataFileReader) reader, (Continuation) continuation);
            result = file.readBytes(read, frame);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        ResultKt.throwOnFailure(result);
        return new c_2(result, frame.ref.element);
    }

    /** requireLock reads under the coordinator's lock; the state read is put in the cache. */
    public static Object doUpdate(DataStoreImpl store, boolean requireLock, Continuation completion) {
        ContinuationOfUpdate frame = completion instanceof ContinuationOfUpdate && ((ContinuationOfUpdate) completion).label < 0
                ? (ContinuationOfUpdate) completion : new ContinuationOfUpdate(store, (ContinuationImpl) completion);
        frame.label &= Integer.MAX_VALUE;
        Object result = frame.result;
        if (frame.label == 0) {
            Object cached = store.messages.getState();
            DataStorePath coordinator = ((DataStoreFile) store.fileLazy.getValue()).coordinator;
            if (cached instanceof c_2 && ((c_2) cached).version == coordinator.version.get()) {
                return cached;
            }
            frame.flag = requireLock;
            frame.label = 1;
            Function1 read = continuation -> store.readData(null, true, (Continuation) continuation);
            result = requireLock ? coordinator.readFile(read, frame) : store.readData(null, false, frame);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        ResultKt.throwOnFailure(result);
        frame.store.messages.updateState((DataStoreMessage) result);
        return result;
    }
}
