package datastore.core;

// Stands in for androidx.datastore's State.Data: a value read from the file.
public final class Data extends State {
    public final Object value;

    public Data(Object value, int version) {
        super(version);
        this.value = value;
    }
}
