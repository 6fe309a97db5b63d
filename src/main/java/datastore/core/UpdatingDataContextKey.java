/*
 * Names one entry of a coroutine context; lookups with INSTANCE find the element stored under it.
 */
package datastore.core;

import kotlin.coroutines.CoroutineContext;

/**
 * A stateless key with one shared instance, so it can be compared by identity.
 */
public final class UpdatingDataContextKey implements CoroutineContext.Key {
    public static final UpdatingDataContextKey INSTANCE = new UpdatingDataContextKey();
}
