/* Stands in for media3's MediaPeriodQueue, with its analytics collector. */
package h0;

public final class P_2 {
    public i0.d_2 c;
}
