package app.actor;

// Stands in for kotlinx.coroutines' CompletedExceptionally: the state of a job that failed with cause.
public final class Cancelled {
    public final Throwable cause;
    public final boolean handled;

    public Cancelled(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}
