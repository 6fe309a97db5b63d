package datastore.core;

import app.datastore.ContextKey;

/**
 * A stateless key with one shared instance, so it can be compared by identity.
 */
public final class NoOpSerializer implements ContextKey {
    public static final NoOpSerializer INSTANCE;

    static {
        NoOpSerializer instance = new NoOpSerializer();
        INSTANCE = instance;
    }
}
