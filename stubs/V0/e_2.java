/* Plain stand-in for media3's CueEncoder: cue encoding is not rebuilt here. */
package V0;

import com.google.common.collect.ImmutableList;

public final class e_2 {
    public static byte[] r(long durationUs, ImmutableList cues) {
        throw new UnsupportedOperationException("Cue encoding is not rebuilt");
    }
}
