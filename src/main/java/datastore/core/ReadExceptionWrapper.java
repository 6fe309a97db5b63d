package datastore.core;

import kotlin.jvm.internal.Intrinsics;

public final class ReadExceptionWrapper extends DataStoreMessage {
    public final Throwable exception;

    /**
     * extraBufferCapacity is passed straight to DataStoreMessage, and a null exception is
     * rejected.
     */
    public ReadExceptionWrapper(Throwable readException, int extraBufferCapacity) {
        super(extraBufferCapacity);
        Intrinsics.checkNotNullParameter(readException, "readException");
        this.exception = readException;
    }

}
