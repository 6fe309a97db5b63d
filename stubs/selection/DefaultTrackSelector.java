/* Stands in for media3's DefaultTrackSelector. */
package selection;

/**
 * Empty here; media3's DefaultTrackSelector selects tracks for renderers.
 */
public final class DefaultTrackSelector {
}
