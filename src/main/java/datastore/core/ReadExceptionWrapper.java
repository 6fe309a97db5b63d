package datastore.core;

import app.util.KotlinChecks;

public final class ReadExceptionWrapper extends DataStoreMessage {
    public final Throwable exception;

    /**
     * extraBufferCapacity is passed straight to DataStoreMessage, and a null exception is
     * rejected.
     */
    public ReadExceptionWrapper(Throwable readException, int extraBufferCapacity) {
        super(extraBufferCapacity);
        KotlinChecks.checkNotNullParameter(readException, "readException");
        this.exception = readException;
    }

}
