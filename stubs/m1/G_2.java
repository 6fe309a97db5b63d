/* Stands in for a media3 holder (unidentified) of a t0.p entry. */
package m1;

public final class G_2 {
    public t0.p a;
}
