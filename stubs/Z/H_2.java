/* Stands in for media3's MediaMetadata. */
package Z;

public final class H_2 {
}
