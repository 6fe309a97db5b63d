package app.coroutines.channels;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// Stands in for kotlinx.coroutines' BufferedChannel as DataStore's drain of its queue reads it,
// under the names that drain uses: elements sit in the cells of linked segments; sendCounterUpdater
// counts the cells taken, receiveCounterUpdater the cells filled, with the closed flag in bit 60.
public class BufferedChannel {
    public static final AtomicLongFieldUpdater sendCounterUpdater = AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "taken");
    public static final AtomicLongFieldUpdater receiveCounterUpdater = AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "filled");
    public static final AtomicReferenceFieldUpdater headUpdater = AtomicReferenceFieldUpdater.newUpdater(BufferedChannel.class, Segment.class, "head");
    static final long CLOSED = 1L << 60;
    public volatile long taken;
    public volatile long filled;
    public volatile Segment head = new Segment(0, null);
    public volatile Throwable cause;

    /** Returns false when the channel was closed already. */
    public synchronized boolean close(Throwable cause, boolean cancel) {
        if ((filled & CLOSED) != 0) {
            return false;
        }
        this.cause = cause;
        receiveCounterUpdater.getAndAdd(this, CLOSED);
        return true;
    }

    /** With forReceive, a closed channel counts as closed only once every filled cell is taken. */
    public boolean isClosedForSend(long filledAndClosed, boolean forReceive) {
        return (filledAndClosed & CLOSED) != 0 && (!forReceive || taken >= (filledAndClosed & (CLOSED - 1)));
    }

    public Throwable closeCause() {
        return cause;
    }

    /** The segment with the given id, from start on; missing ones are added. */
    public Segment findSegmentSend(long id, Segment start) {
        Segment segment = start;
        while (segment.id < id) {
            synchronized (this) {
                if (segment.next == null) {
                    segment.next = new Segment(segment.id + 1, segment);
                }
            }
            segment = segment.next;
        }
        return segment;
    }

    /**
     * Takes the element of a cell. An empty cell that no sender has reached keeps the waiter and
     * answers RESULT_SUSPEND; one that a sender has claimed but not filled is given up (RESULT_RETRY).
     */
    public Object updateCellSend(Segment segment, int cell, long position, Object waiter) {
        Object element = segment.cells.getAndSet(cell, BufferedChannelConstants.TAKEN);
        if (element != null && element != BufferedChannelConstants.TAKEN) {
            return element;
        }
        if (position >= getReceiversCounter()) {
            segment.cells.set(cell, waiter);
            return BufferedChannelConstants.RESULT_SUSPEND;
        }
        return BufferedChannelConstants.RESULT_RETRY;
    }

    /** Nothing enlarges the buffer in this stand-in, so a skipped cell has nothing to wait for. */
    public void onSendSkipped(long position) {
    }

    /** The number of cells filled, without the closed flag. */
    public long getReceiversCounter() {
        return filled & (CLOSED - 1);
    }
}
