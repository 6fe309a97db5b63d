/* Stands in for a media3 holder (unidentified). */
package F0;

public final class I_2 {
    public g0.g0_2 c;
}
