/* Stands in for media3's Loader.Loadable: a load that a Loader runs. */
package app.media;

public interface LoadData {
}
