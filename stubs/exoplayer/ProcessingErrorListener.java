/* Stands in for a media3 listener (unidentified) told of a video frame processing error. */
package exoplayer;

import androidx.media3.common.VideoFrameProcessingException;

public interface ProcessingErrorListener {
    void onError(VideoFrameProcessingException error);
}
