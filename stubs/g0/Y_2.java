/* Stands in for media3's ExoPlayerImpl: b is its internal player. */
package g0;

public final class Y_2 {
    public a0_2 b;
}
