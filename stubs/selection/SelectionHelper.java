/* Stands in for media3's DefaultTrackSelector audio-format check: the selector and its parameters. */
package selection;

public final class SelectionHelper {
    public final TrackConfig selector;
    public final TrackSpec parameters;

    public SelectionHelper(TrackConfig selector, TrackSpec parameters) {
        this.selector = selector;
        this.parameters = parameters;
    }
}
