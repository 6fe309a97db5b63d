/* Stands in for media3's CuesWithTiming: cues, start, duration and end times. */
package c1;

import com.google.common.collect.ImmutableList;

public final class a_2 {
    public ImmutableList a;
    public long b;
    public long c;
    public long d;
}
