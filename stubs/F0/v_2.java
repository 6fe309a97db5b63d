/* Stands in for media3's FlacStreamMetadata: total samples and sample rate. */
package F0;

public final class v_2 {
    public long j;
    public int e;
}
