/* Stands in for media3's RtspMediaSource.RtspPlaybackException. */
package rtsp;

import java.io.IOException;

public final class RtspPlaybackException extends IOException {
    public RtspPlaybackException(Throwable cause) {
        super(cause);
    }
}
