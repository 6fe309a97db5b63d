/*
 * Stands in for media3's SubtitleExtractor as its cue consumer reaches it: the queued samples, the
 * seek time and writeToOutput; nothing here builds one.
 */
package text;

import java.util.ArrayList;

public abstract class SubtitleExtractor {
    public final ArrayList<Sample> samples = new ArrayList<>();
    public long seekTimeUs;

    public abstract void writeToOutput(Sample sample);

    /** A subtitle sample: its time and encoded cues. */
    public static final class Sample {
        public final long timeUs;
        public final byte[] data;

        public Sample(long timeUs, byte[] data) {
            this.timeUs = timeUs;
            this.data = data;
        }
    }
}
