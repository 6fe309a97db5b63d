/* Stands in for media3's TrackGroup: its formats. */
package media;

public final class MediaSourceList {
    public int count;
    public TrackFormat[] items;
}
