/* Plain stand-in for media3's CeaUtil: closed captions are not decoded; consume passes over the SEI payload. */
package extractor;

import util.ParsableByteArray;

public final class CeaUtil {
    public static void consume(long presentationTimeUs, ParsableByteArray seiBuffer, Object outputs) {
        seiBuffer.setPosition(seiBuffer.limit);
    }
}
