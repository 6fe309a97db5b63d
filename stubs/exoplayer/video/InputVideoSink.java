/* Stands in for media3's PlaybackVideoGraphWrapper.InputVideoSink: its input format, its listener and the listener's executor. */
package exoplayer.video;

import java.util.concurrent.Executor;

import media.TrackFormat;

public final class InputVideoSink {
    public TrackFormat inputFormat;
    public VideoSinkListener listener;
    public Executor listenerExecutor;
}
