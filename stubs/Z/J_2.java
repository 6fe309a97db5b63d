/* Stands in for media3's Tracks. */
package Z;

public final class J_2 {
}
