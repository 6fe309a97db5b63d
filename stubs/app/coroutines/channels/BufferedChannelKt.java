package app.coroutines.channels;

import coroutines.Symbol;

// Stands in for kotlinx.coroutines' BufferedChannel constants: the cell size of a segment, the
// waiter of a receive that does not suspend, the markers a cell update answers with and the mark
// of a cell whose element was taken.
public final class BufferedChannelKt {
    public static final long SEGMENT_SIZE = 32;
    public static final Object INTERRUPTED_RCV = new Symbol("INTERRUPTED_RCV");
    public static final Object SUSPEND = new Symbol("SUSPEND");
    public static final Object FAILED = new Symbol("FAILED");
    public static final Object SUSPEND_NO_WAITER = new Symbol("SUSPEND_NO_WAITER");
    static final Object DONE_RCV = new Symbol("DONE_RCV");

    private BufferedChannelKt() {
    }
}
