package app.coroutines.channels;

// Stands in for kotlinx.coroutines' ChannelResult.Closed: a receive from a closed channel, with its cause.
public final class ClosedSend {
    public final Throwable cause;

    public ClosedSend(Throwable cause) {
        this.cause = cause;
    }
}
