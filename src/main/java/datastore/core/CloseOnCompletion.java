/*
 * Completion handler for a DataStoreImpl: on failure it publishes a FinalExceptionWrapper into the
 * in-memory cache, then closes the file storage connection if one was created.
 */
package datastore.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.channel.map.UninitializedMarker;
import kotlin.Unit;

public final class CloseOnCompletion extends Lambda implements Function1 {
    public final DataStoreImpl store;

    public CloseOnCompletion(DataStoreImpl store) {
        super(1);
        this.store = store;
    }

    public Object invoke(Object cause) {
        this.invoke((Throwable)cause);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable cause) {
        DataStoreImpl dataStore = this.store;
        // A null cause means normal completion, which leaves the cached state unchanged.
        if (cause != null){
            dataStore.inMemoryCache.updateState(new FinalExceptionWrapper(cause));
        }
        // Only close the file if it was already created; reading the lazy value would create it.
        if (dataStore.storageConnectionDelegate.value != UninitializedMarker.INSTANCE) {
            ((FileStorageConnection)dataStore.storageConnectionDelegate.getValue()).close();
        }
    }

}
