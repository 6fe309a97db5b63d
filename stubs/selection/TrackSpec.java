/* Stands in for media3's DefaultTrackSelector.Parameters: the viewport and whether it may rotate. */
package selection;

public final class TrackSpec {
    public int width;
    public int height;
    public boolean rotate;
}
