/*
 * State holding the exception a store completed with, at the fixed version Integer.MAX_VALUE; a
 * null exception is rejected.
 */
package datastore.core;

import kotlin.jvm.internal.Intrinsics;

public final class FinalExceptionWrapper extends State {
    public final Throwable exception;

    public FinalExceptionWrapper(Throwable finalException) {
        super(Integer.MAX_VALUE);
        Intrinsics.checkNotNullParameter(finalException, "finalException");
        this.exception = finalException;
    }

}
