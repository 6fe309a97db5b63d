/* Plain stand-in for media3's CueEncoder: cue encoding is not rebuilt here. */
package text;

import com.google.common.collect.ImmutableList;

public final class CueEncoder {
    public static byte[] encode(long durationUs, ImmutableList cues) {
        // Always throws; media3's CueEncoder writes the cues and duration to bytes.
        throw new UnsupportedOperationException("Cue encoding is not rebuilt");
    }
}
