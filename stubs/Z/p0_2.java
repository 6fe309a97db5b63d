/* Stands in for media3's VideoSize. */
package Z;

public final class p0_2 {
}
