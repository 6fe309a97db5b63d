/* Stands in for media3's VideoSink.VideoSinkException: a processing error and the format it met. */
package exoplayer.video;

import androidx.media3.common.VideoFrameProcessingException;

import media.TrackFormat;

public final class VideoSinkException extends Exception {
    public final TrackFormat format;

    public VideoSinkException(VideoFrameProcessingException cause, TrackFormat format) {
        super(cause);
        this.format = format;
    }
}
