/* Stands in for media3's SubtitleExtractor: queued samples, seek time, and f to write one out; nothing here builds one. */
package c1;

import java.util.ArrayList;

public abstract class h_2 {
    public final ArrayList<g_2> c = new ArrayList<>();
    public long j;

    public abstract void f(g_2 sample);
}
