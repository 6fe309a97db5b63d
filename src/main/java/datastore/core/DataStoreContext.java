package datastore.core;

import kotlin.jvm.functions.Function2;
import app.actor.CompletableDeferredImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DataStoreContext {
    public final SuspendLambda scope;
    public final CompletableDeferredImpl channel;
    public final DataStoreMessage message;
    public final CoroutineContext callerContext;
    
    
    /**
     * The scope must really be a SuspendLambda or the cast throws ClassCastException;
     * callerContext must not be null.
     */
    public DataStoreContext(Function2 scope, CompletableDeferredImpl channel, DataStoreMessage message, CoroutineContext callerContext) {
        Intrinsics.checkNotNullParameter(callerContext, "callerContext");
        this.scope = (SuspendLambda) scope;
        this.channel = channel;
        this.message = message;
        this.callerContext = callerContext;
    }

}
