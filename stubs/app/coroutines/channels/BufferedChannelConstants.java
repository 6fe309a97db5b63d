package app.coroutines.channels;

import A1.a_2;

// Stands in for kotlinx.coroutines' BufferedChannel constants: the cell size of a segment and the
// markers a cell update answers with.
public final class BufferedChannelConstants {
    public static final long SEGMENT_SIZE = 32;
    public static final Object DEFAULT_WAITER = new a_2("INTERRUPTED_RCV");
    public static final Object RESULT_SUSPEND = new a_2("SUSPEND");
    public static final Object RESULT_RETRY = new a_2("FAILED");
    public static final Object RESULT_UNEXPECTED = new a_2("SUSPEND_NO_WAITER");
    static final Object TAKEN = new a_2("TAKEN");

    private BufferedChannelConstants() {
    }
}
