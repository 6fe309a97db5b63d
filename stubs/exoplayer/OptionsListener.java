/* Stands in for a media3 listener type (unidentified) that ConnectionOptions keeps. */
package exoplayer;

public interface OptionsListener {
}
