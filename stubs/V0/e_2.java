/* Plain stand-in for media3's CueEncoder: cue encoding is not rebuilt here. */
package V0;

import e2.T_2;

public final class e_2 {
    public static byte[] r(long durationUs, T_2 cues) {
        throw new UnsupportedOperationException("Cue encoding is not rebuilt");
    }
}
