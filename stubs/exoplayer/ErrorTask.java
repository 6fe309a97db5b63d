/* Stands in for a media3 merged Runnable (unidentified): its bodies are not in this code, it keeps its arguments only. */
package exoplayer;

import androidx.media3.common.VideoFrameProcessingException;

public final class ErrorTask implements Runnable {
    public final int kind;
    public final InternalPlayer target;
    public final VideoFrameProcessingException error;

    public ErrorTask(int kind, InternalPlayer target, VideoFrameProcessingException error) {
        this.kind = kind;
        this.target = target;
        this.error = error;
    }

    @Override
    public void run() {
    }
}
