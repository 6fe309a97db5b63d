/* Stands in for a media3 settings holder (unidentified): two times, a value and its range. */
package app.bluetooth.dispatch;

import android.util.Range;

public final class G_2 {
    public long a;
    public long b;
    public Double c;
    public Range<Double> d;
}
