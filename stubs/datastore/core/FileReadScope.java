package datastore.core;

import androidx.datastore.core.Serializer;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Stands in for androidx.datastore's FileReadScope: reads the store's file through the serializer;
// a file that does not exist reads as the serializer's default value.
public class FileReadScope {
    public final File file;
    public final Serializer serializer;
    public final AtomicBoolean closed = new AtomicBoolean();

    public FileReadScope(File file, Serializer serializer) {
        this.file = file;
        this.serializer = serializer;
    }

    public final void close() {
        closed.set(true);
    }

    final void checkNotClosed() {
        if (closed.get()) {
            throw new IllegalStateException("This scope has already been closed.");
        }
    }

    public static Object readData(FileReadScope reader, Continuation completion) {
        ContinuationOfFileRead frame = completion instanceof ContinuationOfFileRead && ((ContinuationOfFileRead) completion).label < 0
                ? (ContinuationOfFileRead) completion : new ContinuationOfFileRead(reader, (ContinuationImpl) completion);
        frame.label &= Integer.MAX_VALUE;
        Object result = frame.result;
        if (frame.label == 0) {
            reader.checkNotClosed();
            try {
                frame.stream = new FileInputStream(reader.file);
            } catch (FileNotFoundException missing) {
                if (reader.file.exists()) {
                    throw rethrow(missing);
                }
                return reader.serializer.getDefaultValue();
            }
            frame.label = 1;
            try {
                result = reader.serializer.readFrom(frame.stream, frame);
            } catch (Throwable thrown) {
                closeQuietly(frame.stream);
                throw thrown;
            }
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        closeQuietly(frame.stream);
        ResultKt.throwOnFailure(result);
        return result;
    }

    /**
     * Close failures are swallowed in this stub, whereas the library reads inside Kotlin's use
     * block, which throws a close failure when the read itself succeeded.
     */
    static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    // Throws a checked exception without declaring it, as the kotlin callers do.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
