/* Stands in for a media3 type (unidentified) that ConnectionOptions keeps as its session. */
package exoplayer;

public final class OptionsSession {
}
