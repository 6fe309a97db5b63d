/* Stands in for a media3 player holder. */
package h0;

public final class u_2 {
    public z_2 a;
}
