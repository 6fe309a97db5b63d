package app.event;

import app.producer.PayloadProducer;

// Stands in for a subscriber of a library's listener set (not identified): its key, whether it is
// closed, and whether a payload waits in its producer.
public final class Subscriber {
    public final Object key;
    public boolean closed;
    public boolean pending;
    public PayloadProducer producer = new PayloadProducer();

    public Subscriber(Object key) {
        this.key = key;
    }
}
