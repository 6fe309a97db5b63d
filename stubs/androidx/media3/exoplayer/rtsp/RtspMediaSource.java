/* Stand-in for media3-exoplayer-rtsp's RtspMediaSource (not served): its RtspPlaybackException. */
package androidx.media3.exoplayer.rtsp;

import java.io.IOException;

public final class RtspMediaSource {
    public static final class RtspPlaybackException extends IOException {
        public RtspPlaybackException(Throwable cause) {
            super(cause);
        }
    }
}
