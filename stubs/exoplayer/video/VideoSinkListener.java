/* Stands in for media3's VideoSink.Listener: video size, error, dropped frames, frames available for rendering and first frames. */
package exoplayer.video;

import androidx.media3.common.VideoSize;

public interface VideoSinkListener {
    void onVideoSizeChanged(VideoSize videoSize);

    void onError(VideoSinkException error);

    void onFrameDropped();

    void onFrameAvailableForRendering();

    void onFirstFrameRendered();
}
