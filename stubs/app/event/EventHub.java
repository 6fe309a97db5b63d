package app.event;

import java.util.concurrent.CopyOnWriteArraySet;

// Stands in for a library's listener set (not identified): its subscribers, the sender of their
// payloads and its handler.
public final class EventHub {
    public final CopyOnWriteArraySet<Subscriber> subscribers = new CopyOnWriteArraySet<>();
    public final EventSender sender;
    public final StateHandler stateHandler;

    public EventHub(EventSender sender, StateHandler stateHandler) {
        this.sender = sender;
        this.stateHandler = stateHandler;
    }
}
