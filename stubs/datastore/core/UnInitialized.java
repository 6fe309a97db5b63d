package datastore.core;

// Stands in for androidx.datastore's State.UnInitialized: nothing has been read yet.
public final class UnInitialized extends State {
    public static final UnInitialized INSTANCE = new UnInitialized();

    private UnInitialized() {
        super(-1);
    }
}
