/*
 * Receives video sink events for a PlaybackVideoGraphWrapper and turns each one into a task per
 * InputVideoSink in the wrapper's set, run on that sink's own executor. Size changes go through
 * DispatchTask kind 1, errors through DispatchTask2 kind 0, and the three no-argument frame events
 * through ListenerCallTask.
 */
package app.bluetooth.dispatch;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.VideoSize;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

import exoplayer.video.InputVideoSink;
import exoplayer.video.PlaybackVideoGraphWrapper;
import exoplayer.video.VideoSinkException;
import exoplayer.video.VideoSinkListener;

/** Forwards each event to every registered listener on that listener's executor. */
public final class ListenerBroadcaster implements VideoSinkListener {
    /**
     * The wrapper whose listeners field, cast to a CopyOnWriteArraySet of InputVideoSink, every
     * callback iterates.
     */
    public final PlaybackVideoGraphWrapper owner;

    public ListenerBroadcaster(PlaybackVideoGraphWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoSizeChanged(VideoSize playbackStateCompat) {
        // Iterating a CopyOnWriteArraySet walks a snapshot, so sinks added or removed during the
        // loop do not disturb this dispatch.
        for (InputVideoSink entry : (CopyOnWriteArraySet<InputVideoSink>) this.owner.listeners) {
            VideoSinkListener listener = entry.listener;
            entry.listenerExecutor.execute(new DispatchTask(1, listener, playbackStateCompat));
        }
    }

    @Override
    public final void onError(VideoSinkException playbackExceptionCompat) {
        for (InputVideoSink entry : (CopyOnWriteArraySet<InputVideoSink>) this.owner.listeners) {
            // The conversion happens inside the loop, so each sink's task receives its own
            // VideoFrameProcessingException.
            VideoFrameProcessingException playbackException = VideoFrameProcessingException.from(playbackExceptionCompat, -9223372036854775807L);
            VideoSinkListener listener = entry.listener;
            // DispatchTask2 kind 0 later attaches the sink's input format and calls onError on the
            // listener.
            entry.listenerExecutor.execute(new DispatchTask2(entry, listener, playbackException, 0));
        }
    }

    @Override
    public final void onFrameDropped() {
        for (InputVideoSink entry : (CopyOnWriteArraySet<InputVideoSink>) this.owner.listeners) {
            VideoSinkListener listener = entry.listener;
            Executor executor = entry.listenerExecutor;
            // requireNonNull fails on the calling thread if a sink has no listener, before a task
            // is queued for it; sinks earlier in the loop have already been scheduled.
            Objects.requireNonNull(listener);
            // Kind 2 makes ListenerCallTask call onFrameDropped() on the listener.
            executor.execute(new ListenerCallTask(listener, 2));
        }
    }

    @Override
    public final void onFrameAvailableForRendering() {
        for (InputVideoSink entry : (CopyOnWriteArraySet<InputVideoSink>) this.owner.listeners) {
            VideoSinkListener listener = entry.listener;
            Executor executor = entry.listenerExecutor;
            Objects.requireNonNull(listener);
            // Kind 1 makes ListenerCallTask call onFrameAvailableForRendering() on the listener.
            executor.execute(new ListenerCallTask(listener, 1));
        }
    }

    @Override
    public final void onFirstFrameRendered() {
        for (InputVideoSink entry : (CopyOnWriteArraySet<InputVideoSink>) this.owner.listeners) {
            VideoSinkListener listener = entry.listener;
            Objects.requireNonNull(listener);
            // Kind 0 makes ListenerCallTask call onFirstFrameRendered() on the listener.
            entry.listenerExecutor.execute(new ListenerCallTask(listener, 0));
        }
    }
}
