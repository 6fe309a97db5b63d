/* Stands in for media3's ExoPlayerImpl: its analytics collector, media metadata and state; nothing here builds one. */
package exoplayer;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Timeline;

public abstract class ExoPlayerImpl {
    public DefaultAnalyticsCollector analyticsCollector;
    public MediaMetadata mediaMetadata;

    public abstract Timeline getCurrentTimeline();

    public abstract int getCurrentPeriodIndex();

    public abstract boolean isPlayingAd();

    public abstract long getCurrentPosition();

    public abstract int getCurrentAdGroupIndex();

    public abstract int getCurrentAdIndexInAdGroup();
}
