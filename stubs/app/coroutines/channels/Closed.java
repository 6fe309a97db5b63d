package app.coroutines.channels;

// Stands in for kotlinx.coroutines' ChannelResult.Closed: a receive from a closed channel, with its
// cause; like Closed, a failed result.
public final class Closed extends Failed {
    public final Throwable cause;

    public Closed(Throwable cause) {
        this.cause = cause;
    }
}
