package datastore.core;

import kotlin.jvm.internal.Intrinsics;

public final class ReadExceptionWrapper extends State {
    public final Throwable exception;

    /**
     * version is passed straight to State, and a null exception is
     * rejected.
     */
    public ReadExceptionWrapper(Throwable readException, int version) {
        super(version);
        Intrinsics.checkNotNullParameter(readException, "readException");
        this.exception = readException;
    }

}
