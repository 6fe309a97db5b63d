/*
 * Bundles one pending update for the data store: the transform to run, the deferred that
 * acknowledges the caller, the last state seen and the caller's coroutine context.
 */
package datastore.core;

import kotlin.jvm.functions.Function2;
import app.actor.CompletableDeferredImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DataStoreContext {
    public final SuspendLambda transform;
    /**
     * UpdateDataCompletion completes this deferred exceptionally when the store shuts down while
     * the update is still queued.
     */
    public final CompletableDeferredImpl ack;
    public final State lastState;
    public final CoroutineContext callerContext;
    
    
    /**
     * The transform must really be a SuspendLambda or the cast throws ClassCastException;
     * callerContext must not be null.
     */
    public DataStoreContext(Function2 transform, CompletableDeferredImpl ack, State lastState, CoroutineContext callerContext) {
        Intrinsics.checkNotNullParameter(callerContext, "callerContext");
        this.transform = (SuspendLambda) transform;
        this.ack = ack;
        this.lastState = lastState;
        this.callerContext = callerContext;
    }

}
