package app.actor;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

// Stands in for the kotlinx.coroutines CompletableDeferred that answers a DataStore update: send
// completes it with a value, or with the cause of a Cancelled state; hands on to CompletableDeferred.
public final class ActorChannel {
    public final CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);

    public boolean send(Object state) {
        return state instanceof Cancelled ? deferred.completeExceptionally(((Cancelled) state).cause) : deferred.complete(state);
    }
}
