/* Stands in for media3's PlaybackException. */
package Z;

public final class N_2 {
}
