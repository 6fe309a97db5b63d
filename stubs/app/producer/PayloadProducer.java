package app.producer;

import app.payload.Payload;

// Stands in for the builder of a subscriber's payload in a library's listener set (not identified).
public final class PayloadProducer {
    public Payload produce() {
        return new Payload();
    }
}
