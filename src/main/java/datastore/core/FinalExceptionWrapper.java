package datastore.core;

import app.util.KotlinChecks;

public final class FinalExceptionWrapper extends DataStoreMessage {
    public final Throwable exception;

    /**
     * CloseOnCompletion sends this only with a non-null cause, and null is rejected here.
     */
    public FinalExceptionWrapper(Throwable finalException) {
        super(2147483647);
        KotlinChecks.checkNotNullParameter(finalException, "finalException");
        this.exception = finalException;
    }

}
