/* Stands in for media3's Player.PositionInfo. */
package media;

public final class MediaItem {
}
