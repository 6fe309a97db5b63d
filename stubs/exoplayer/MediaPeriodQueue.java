/* Stands in for media3's MediaPeriodQueue, with its analytics collector. */
package exoplayer;

public final class MediaPeriodQueue {
    public DefaultAnalyticsCollector analyticsCollector;
}
