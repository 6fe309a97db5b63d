/* Stands in for media3's MediaMetricsListener: its playback session and the figures it gathers. */
package i0;

import android.content.Context;
import android.media.metrics.PlaybackSession;

import Z.N_2;

public final class i {
    public final PlaybackSession d;
    public N_2 o;
    public int y;
    public long z;
    public Object w;

    public i(Context context, PlaybackSession session) {
        this.d = session;
    }
}
