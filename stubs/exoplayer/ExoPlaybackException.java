/* Stands in for media3's ExoPlaybackException: its type, cause and error code. */
package exoplayer;

import androidx.media3.common.PlaybackException;

public final class ExoPlaybackException extends PlaybackException {
    public final int type;

    public ExoPlaybackException(int type, ExoTimeoutException cause, int errorCode) {
        super(String.valueOf(cause), cause, errorCode);
        this.type = type;
    }
}
