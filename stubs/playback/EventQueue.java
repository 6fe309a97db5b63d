/* Stands in for media3's ExoTimeoutException: the operation that timed out (1 = release). */
package playback;

public final class EventQueue extends RuntimeException {
    public final int timeoutOperation;

    public EventQueue(int timeoutOperation) {
        super("Player operation timed out: " + timeoutOperation);
        this.timeoutOperation = timeoutOperation;
    }
}
