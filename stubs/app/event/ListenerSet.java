package app.event;

import androidx.media3.common.util.ListenerSet.IterationFinishedEvent;

import java.util.concurrent.CopyOnWriteArraySet;

// Stands in for media3's ListenerSet, whose fields are private: its listeners, the event that
// hands each listener its flags once an iteration ends, and its handler.
public final class ListenerSet {
    public final CopyOnWriteArraySet<ListenerHolder> listeners = new CopyOnWriteArraySet<>();
    public final IterationFinishedEvent iterationFinishedEvent;
    public final SystemHandlerWrapper handler;

    public ListenerSet(IterationFinishedEvent iterationFinishedEvent, SystemHandlerWrapper handler) {
        this.iterationFinishedEvent = iterationFinishedEvent;
        this.handler = handler;
    }
}
