/* Stands in for media3's Loader.LoadErrorAction: whether and when a failed load is retried. */
package exoplayer;

public final class LoadErrorAction {
}
