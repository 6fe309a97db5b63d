/* Stands in for a media3 holder (unidentified). */
package F0;

public final class I_2 {
    public exoplayer.FloatTarget c;
}
