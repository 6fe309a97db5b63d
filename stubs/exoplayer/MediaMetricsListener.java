/* Stands in for media3's MediaMetricsListener: its playback session and the figures it gathers. */
package exoplayer;

import android.content.Context;
import android.media.metrics.PlaybackSession;

import androidx.media3.common.PlaybackException;

public final class MediaMetricsListener {
    public final PlaybackSession playbackSession;
    public PlaybackException pendingPlayerError;
    public int droppedFrames;
    public long playedFrames;
    public Object ioErrorType;

    /**
     * Ignores context, which media3's constructor keeps as the application context.
     */
    public MediaMetricsListener(Context context, PlaybackSession session) {
        this.playbackSession = session;
    }
}
