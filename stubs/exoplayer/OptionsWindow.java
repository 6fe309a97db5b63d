/* Stands in for a media3 settings holder (unidentified): two times, a value and its range. */
package exoplayer;

import android.util.Range;

public final class OptionsWindow {
    public long firstTimeUs;
    public long secondTimeUs;
    public Double value;
    public Range<Double> valueRange;
}
