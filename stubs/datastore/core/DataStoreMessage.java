package datastore.core;

// Stands in for androidx.datastore's State: each state of a store carries the version of its data.
public abstract class DataStoreMessage {
    public final int version;

    public DataStoreMessage(int version) {
        this.version = version;
    }
}
