/* Stands in for media3's DefaultAnalyticsCollector: its player, media-period tracker and listeners. */
package exoplayer;

import androidx.media3.common.util.ListenerSet;

import app.bluetooth.DeviceHistoryManager;

public final class DefaultAnalyticsCollector {
    public ExoPlayerImpl player;
    public DeviceHistoryManager mediaPeriodQueueTracker;
    public ListenerSet<MediaMetricsListener> listeners;
}
