package datastore.core;

// Stands in for androidx.datastore's State: each state of a store carries the version of its data.
public abstract class State {
    public final int version;

    public State(int version) {
        this.version = version;
    }
}
