package app.bluetooth.dispatch;

import exoplayer.video.VideoSinkListener;

/** Calls one of the no-argument listener callbacks, chosen by {@code kind}. */
public final class ListenerCallTask implements Runnable {
    public final int kind;
    public final VideoSinkListener listener;

    public ListenerCallTask(VideoSinkListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        VideoSinkListener target = this.listener;
        // Kind 0 calls onFirstFrameRendered(), kind 1 calls onFrameAvailableForRendering(), and any other value, including the 2 sent by
        // ListenerBroadcaster, calls onFrameDropped().
        switch (this.kind) {
            case 0:
                target.onFirstFrameRendered();
                return;
            case 1:
                target.onFrameAvailableForRendering();
                return;
            default:
                target.onFrameDropped();
                return;
        }
    }
}
