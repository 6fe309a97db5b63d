/* Stands in for media3's DecoderCounters: dropped and skipped counts. */
package h0;

public final class c_2 {
    public int g;
    public int e;
}
