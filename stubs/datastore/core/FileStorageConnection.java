package datastore.core;

import androidx.datastore.core.Serializer;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

// Stands in for androidx.datastore's FileStorageConnection: one open store file, listed in
// FileStorage.activeFiles until closed. readScope and writeScope run a block in a scope of the
// file; a write goes to a scratch file that then replaces the file.
public final class FileStorageConnection {
    public final File file;
    public final Serializer serializer;
    public final SingleProcessCoordinator coordinator;
    public final Mutex transactionMutex = MutexKt.Mutex(false);
    public final AtomicBoolean closed = new AtomicBoolean();

    public FileStorageConnection(File file, Serializer serializer, SingleProcessCoordinator coordinator) {
        String path = file.getAbsolutePath();
        synchronized (FileStorage.activeFilesLock) {
            if (!FileStorage.activeFiles.add(path)) {
                throw new IllegalStateException("There are multiple DataStores active for the same file: " + path
                        + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).");
            }
        }
        this.file = file;
        this.serializer = serializer;
        this.coordinator = coordinator;
    }

    public void close() {
        if (closed.compareAndSet(false, true)) {
            synchronized (FileStorage.activeFilesLock) {
                FileStorage.activeFiles.remove(file.getAbsolutePath());
            }
        }
    }

    private void checkNotClosed() {
        if (closed.get()) {
            throw new IllegalStateException("StorageConnection has already been disposed.");
        }
    }

    /** Runs block (a suspending Function3 of a reader and whether the write lock was free). */
    public Object readScope(Object block, Continuation completion) {
        ContinuationOfTransform frame = completion instanceof ContinuationOfTransform && ((ContinuationOfTransform) completion).label < 0
                ? (ContinuationOfTransform) completion : new ContinuationOfTransform(this, (ContinuationImpl) completion);
        frame.label &= Integer.MAX_VALUE;
        Object result = frame.result;
        if (frame.label == 0) {
            checkNotClosed();
            frame.flag = transactionMutex.tryLock(null);
            frame.reader = new FileReadScope(file, serializer);
            frame.fileRef = this;
            frame.label = 1;
            try {
                result = ((Function3) block).invoke(frame.reader, frame.flag, frame);
            } catch (Throwable thrown) {
                endRead(frame);
                throw thrown;
            }
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        endRead(frame);
        ResultKt.throwOnFailure(result);
        return result;
    }

    private static void endRead(ContinuationOfTransform frame) {
        frame.reader.close();
        if (frame.flag) {
            frame.fileRef.transactionMutex.unlock(null);
        }
    }

    /** Runs block (a suspending Function2 of a writer) holding the write lock, then moves the
     * scratch file it wrote over the file. */
    public Object writeScope(Object block, Continuation completion) {
        ContinuationOfWrite frame = completion instanceof ContinuationOfWrite && ((ContinuationOfWrite) completion).label < 0
                ? (ContinuationOfWrite) completion : new ContinuationOfWrite(this, (ContinuationImpl) completion);
        frame.label &= Integer.MAX_VALUE;
        Object result = frame.result;
        if (frame.label == 0) {
            checkNotClosed();
            // The result of mkdirs is ignored here, while androidx.datastore throws an IOException
            // when the parent folder cannot be made.
            file.getAbsoluteFile().getParentFile().mkdirs();
            frame.transform = block;
            frame.fileRef = this;
            frame.label = 1;
            result = transactionMutex.lock(null, frame);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        if (frame.label == 1) {
            ResultKt.throwOnFailure(result);
            File scratch = new File(frame.fileRef.file.getAbsolutePath() + ".tmp");
            frame.data = scratch;
            frame.writer = new FileWriteScope(scratch, frame.fileRef.serializer);
            frame.label = 2;
            try {
                result = ((Function2) frame.transform).invoke(frame.writer, frame);
            } catch (Throwable thrown) {
                endWrite(frame, false);
                throw thrown;
            }
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        try {
            ResultKt.throwOnFailure(result);
        } catch (Throwable thrown) {
            endWrite(frame, false);
            throw thrown;
        }
        endWrite(frame, true);
        return Unit.INSTANCE;
    }

    private static void endWrite(ContinuationOfWrite frame, boolean written) {
        File scratch = (File) frame.data;
        try {
            frame.writer.close();
            if (!written) {
                scratch.delete();
            } else if (scratch.exists() && !scratch.renameTo(frame.fileRef.file)) {
                scratch.delete();
                throw FileReadScope.rethrow(new IOException("Unable to rename " + scratch
                        + ". This likely means that there are multiple instances of DataStore for this file. Ensure that you are only creating a single instance of datastore for this file."));
            }
        } finally {
            frame.fileRef.transactionMutex.unlock(null);
        }
    }
}
