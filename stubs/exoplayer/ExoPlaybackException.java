/* Stands in for media3's ExoPlaybackException: its type, cause and error code. */
package exoplayer;

public final class ExoPlaybackException extends Exception {
    public final int type;
    public final int errorCode;

    public ExoPlaybackException(int type, ExoTimeoutException cause, int errorCode) {
        super(cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}
