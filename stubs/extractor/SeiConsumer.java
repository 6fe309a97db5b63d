/* Stands in for media3's ReorderingSeiMessageQueue.SeiConsumer: takes the SEI payload of a sample at a time. */
package extractor;

import util.ParsableByteArray;

public interface SeiConsumer {
    void consume(long presentationTimeUs, ParsableByteArray seiBuffer);
}
