package app.actor;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

// Stands in for the kotlinx.coroutines CompletableDeferred that answers a DataStore update:
// makeCompleting completes it with a value, or with the cause of a CompletedExceptionally state;
// hands on to CompletableDeferred.
public final class CompletableDeferredImpl {
    public final CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);

    public boolean makeCompleting(Object state) {
        return state instanceof CompletedExceptionally ? deferred.completeExceptionally(((CompletedExceptionally) state).cause) : deferred.complete(state);
    }
}
