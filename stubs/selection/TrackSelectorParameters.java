/* Stands in for media3's DefaultTrackSelector.Parameters: the viewport and whether it may rotate. */
package selection;

/**
 * Defaults are 0 and false; media3's are Integer.MAX_VALUE and true.
 */
public final class TrackSelectorParameters {
    public int viewportWidth;
    public int viewportHeight;
    public boolean viewportOrientationMayChange;
}
