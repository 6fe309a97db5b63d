/* Stands in for media3's AnalyticsListener.EventTime. */
package exoplayer;

public final class EventTime {
}
