/* Stands in for media3's DecoderCounters: dropped and rendered buffer counts. */
package exoplayer;

public final class DecoderCounters {
    public int droppedBufferCount;
    public int renderedOutputBufferCount;
}
