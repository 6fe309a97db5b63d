/* Stands in for media3-transformer's EncoderFallbackCost: lower is a better encoder. */
package codec;

import android.media.MediaCodecInfo;

public interface CodecScorer {
    int score(MediaCodecInfo codecInfo);
}
