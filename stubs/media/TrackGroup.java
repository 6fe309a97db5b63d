/* Stands in for media3's TrackGroup, with its formats in a public field. */
package media;

public final class TrackGroup {
    public int length;
    public TrackFormat[] formats;
}
