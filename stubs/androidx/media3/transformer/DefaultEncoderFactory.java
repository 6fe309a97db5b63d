/* Stand-in for media3-transformer's DefaultEncoderFactory (not served): its EncoderFallbackCost, where lower is a better encoder. */
package androidx.media3.transformer;

import android.media.MediaCodecInfo;

public final class DefaultEncoderFactory {
    public interface EncoderFallbackCost {
        int getParameterSupportGap(MediaCodecInfo encoderInfo);
    }
}
