package app.coroutines.channels;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

// Stands in for kotlinx.coroutines' ChannelSegment: SEGMENT_SIZE cells of a channel, linked in order.
public final class Segment {
    public final long id;
    public final AtomicReferenceArray cells = new AtomicReferenceArray((int) BufferedChannelConstants.SEGMENT_SIZE);
    public final AtomicInteger suspendedCells = new AtomicInteger();
    public volatile Segment prev;
    public volatile Segment next;

    public Segment(long id, Segment prev) {
        this.id = id;
        this.prev = prev;
    }

    /** A waiter was left in one of the cells. */
    public void onCellSuspended() {
        suspendedCells.incrementAndGet();
    }

    /** A cell was taken, so the segments before this one are no longer needed. */
    public void onCellDone() {
        prev = null;
    }
}
