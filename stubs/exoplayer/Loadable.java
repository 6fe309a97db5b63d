/* Stands in for media3's Loader.Loadable: a load that a Loader runs. */
package exoplayer;

public interface Loadable {
}
