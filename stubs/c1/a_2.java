/* Stands in for media3's CuesWithTiming: cues, start, duration and end times. */
package c1;

import e2.T_2;

public final class a_2 {
    public T_2 a;
    public long b;
    public long c;
    public long d;
}
