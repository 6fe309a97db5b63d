/* Stands in for media3's PlaybackVideoGraphWrapper: its video-sink listeners and its video graph. */
package exoplayer.video;

import androidx.media3.common.PreviewingVideoGraph;

import java.util.concurrent.CopyOnWriteArraySet;

public final class PlaybackVideoGraphWrapper {
    public final CopyOnWriteArraySet<InputVideoSink> listeners = new CopyOnWriteArraySet<>();
    public PreviewingVideoGraph videoGraph;
}
