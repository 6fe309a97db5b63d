/* Stands in for media3's AnalyticsListener.EventTime. */
package i0;

public final class a_2 {
}
