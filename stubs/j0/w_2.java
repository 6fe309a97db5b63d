/* Stands in for media3's DefaultAudioSink statics: the release executor, its lock and its pending count. */
package j0;

import java.util.concurrent.ExecutorService;

public final class w_2 {
    public static final Object r = new Object();
    public static int t;
    public static ExecutorService s;
}
