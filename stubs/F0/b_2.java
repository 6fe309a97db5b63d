/* Plain stand-in for media3's CeaUtil: closed captions are not decoded; consume passes over the SEI payload. */
package F0;

import util.ParsableByteArray;

public final class b_2 {
    public static void f(long presentationTimeUs, ParsableByteArray seiBuffer, Object outputs) {
        seiBuffer.setPosition(seiBuffer.limit);
    }
}
