/* Stand-in for media3-transformer's ExportException (not served): its error code. */
package androidx.media3.transformer;

public final class ExportException extends Exception {
    public final int errorCode;

    public ExportException(String message, Throwable cause) {
        this(message, cause, 0);
    }

    public ExportException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public static ExportException createForUnexpected(RuntimeException cause) {
        // Code 0 here; media3 gives an unspecified or runtime-check code.
        return new ExportException("Unexpected runtime error", cause);
    }
}
