/* Stands in for a media3 SEI consumer: takes the SEI payload of a sample at a time. */
package d0;

import util.ParsableByteArray;

public interface w_2 {
    void c(long presentationTimeUs, ParsableByteArray seiBuffer);
}
