/* Stands in for media3's LoadEventInfo. */
package exoplayer;

public final class LoadEventInfo {
}
