/* Stands in for media3's DefaultAudioSink statics: the release executor, its lock and its pending count. */
package exoplayer;

import java.util.concurrent.ExecutorService;

public final class DefaultAudioSink {
    public static final Object releaseExecutorLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
