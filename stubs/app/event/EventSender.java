package app.event;

import app.payload.Payload;

// Stands in for the sender through which a library's listener set hands a subscriber its payload.
public interface EventSender {
    void send(Object key, Payload payload);
}
