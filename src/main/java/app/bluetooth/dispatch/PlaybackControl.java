/*
 * Adapts FrameRenderer calls to the wrapper's PreviewingVideoGraph: rendering passes the given
 * position to renderOutputFrame, and dropping passes the drop constant through the same call.
 */
package app.bluetooth.dispatch;

import androidx.media3.common.PreviewingVideoGraph;
import androidx.media3.common.VideoFrameProcessor;

import exoplayer.video.FrameRenderer;
import exoplayer.video.PlaybackVideoGraphWrapper;

public final class PlaybackControl implements FrameRenderer {
    public final PlaybackVideoGraphWrapper owner;

    public PlaybackControl(PlaybackVideoGraphWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void renderFrame(long position) {
        // getClass() throws NullPointerException if the wrapper has no video graph yet.
        PreviewingVideoGraph receiver = this.owner.videoGraph;
        receiver.getClass();
        receiver.renderOutputFrame(position);
    }

    @Override
    public final void dropFrame() {
        PreviewingVideoGraph receiver = this.owner.videoGraph;
        receiver.getClass();
        // Sends DROP_OUTPUT_FRAME instead of a caller-supplied position.
        receiver.renderOutputFrame(VideoFrameProcessor.DROP_OUTPUT_FRAME);
    }
}
