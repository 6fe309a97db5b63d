package L;

import datastore.core.DataStoreMessage;

// Stands in for androidx.datastore's State.Data under its obfuscated name: a value read from the file.
public final class c_2 extends DataStoreMessage {
    public final Object value;

    public c_2(Object value, int version) {
        super(version);
        this.value = value;
    }
}
