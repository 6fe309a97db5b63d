package datastore.core;

import androidx.datastore.core.Serializer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Stands in for androidx.datastore's FileWriteScope: writes a value through the serializer, which
// gets a stream it cannot close, then syncs and closes the file.
public final class FileWriteScope extends FileReadScope {
    public FileWriteScope(File file, Serializer serializer) {
        super(file, serializer);
    }

    public Object writeData(Object value, Continuation completion) {
        ContinuationOfFileWrite frame = completion instanceof ContinuationOfFileWrite && ((ContinuationOfFileWrite) completion).label < 0
                ? (ContinuationOfFileWrite) completion : new ContinuationOfFileWrite(this, (ContinuationImpl) completion);
        frame.label &= Integer.MAX_VALUE;
        Object result = frame.result;
        if (frame.label == 0) {
            checkNotClosed();
            try {
                frame.stream = new FileOutputStream(file);
            } catch (IOException failed) {
                throw rethrow(failed);
            }
            frame.stream2 = frame.stream;
            frame.label = 1;
            try {
                result = serializer.writeTo(value, new FileOutputStreamWrapper(frame.stream), frame);
            } catch (Throwable thrown) {
                closeQuietly(frame.stream);
                throw thrown;
            }
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        try {
            ResultKt.throwOnFailure(result);
            frame.stream2.getFD().sync();
        } catch (IOException failed) {
            throw rethrow(failed);
        } finally {
            // Close failures are swallowed in this stub, whereas the library's use block around
            // the write and sync throws them.
            closeQuietly(frame.stream2);
        }
        return Unit.INSTANCE;
    }
}
