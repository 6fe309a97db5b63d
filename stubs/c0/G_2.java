/* Stands in for media3's Util under its obfuscated name, handing on to media3-common's Util. */
package c0;

import androidx.media3.common.util.Util;

public final class G_2 {
    public static long k(long value, long min, long max) {
        return Util.constrainValue(value, min, max);
    }

    public static long P(long timeMs) {
        return Util.msToUs(timeMs);
    }
}
