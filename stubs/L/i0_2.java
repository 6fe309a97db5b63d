package L;

import datastore.core.DataStoreMessage;

// Stands in for androidx.datastore's State.UnInitialized under its obfuscated name (b is the one
// instance): nothing has been read yet.
public final class i0_2 extends DataStoreMessage {
    public static final i0_2 b = new i0_2();

    private i0_2() {
        super(-1);
    }
}
