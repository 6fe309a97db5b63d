/* Stands in for media3's ExoPlaybackException: its type, cause and error code. */
package playback;

public final class EventMessage extends Exception {
    public final int type;
    public final int errorCode;

    public EventMessage(int type, EventQueue cause, int errorCode) {
        super(cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}
