/* Stands in for media3's MediaSource.MediaPeriodId. */
package app.media;

public final class PlayerType {
}
