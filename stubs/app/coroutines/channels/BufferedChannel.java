package app.coroutines.channels;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// Stands in for kotlinx.coroutines' BufferedChannel as DataStore's drain of its queue reads it
// (a receive that does not suspend): elements sit in the cells of linked segments; receivers
// counts the cells taken, sendersAndCloseStatus the cells filled, with the closed flag in bit 60.
public class BufferedChannel {
    public static final AtomicLongFieldUpdater receiversUpdater = AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "receivers");
    public static final AtomicLongFieldUpdater sendersAndCloseStatusUpdater = AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "sendersAndCloseStatus");
    public static final AtomicReferenceFieldUpdater receiveSegmentUpdater = AtomicReferenceFieldUpdater.newUpdater(BufferedChannel.class, ChannelSegment.class, "receiveSegment");
    static final long CLOSED = 1L << 60;
    public volatile long receivers;
    public volatile long sendersAndCloseStatus;
    public volatile ChannelSegment receiveSegment = new ChannelSegment(0, null);
    public volatile Throwable closeCause;

    /** Returns false when the channel was closed already. */
    public synchronized boolean closeOrCancelImpl(Throwable cause, boolean cancel) {
        // cancel is ignored, so a cancelled channel only closes and its filled cells can still be
        // received; kotlinx.coroutines' cancel also drops the buffered elements.
        if ((sendersAndCloseStatus & CLOSED) != 0) {
            return false;
        }
        this.closeCause = cause;
        sendersAndCloseStatusUpdater.getAndAdd(this, CLOSED);
        return true;
    }

    /**
     * With isClosedForReceive, a closed channel counts as closed only once every filled cell is
     * taken.
     */
    public boolean isClosed(long sendersAndCloseStatusCur, boolean isClosedForReceive) {
        return (sendersAndCloseStatusCur & CLOSED) != 0 && (!isClosedForReceive || receivers >= (sendersAndCloseStatusCur & (CLOSED - 1)));
    }

    public Throwable getCloseCause() {
        return closeCause;
    }

    /** The segment with the given id, from start on; missing ones are added. */
    public ChannelSegment findSegmentReceive(long id, ChannelSegment start) {
        ChannelSegment segment = start;
        while (segment.id < id) {
            synchronized (this) {
                if (segment.next == null) {
                    segment.next = new ChannelSegment(segment.id + 1, segment);
                }
            }
            segment = segment.next;
        }
        return segment;
    }

    /**
     * Takes the element of a cell. An empty cell that no sender has reached keeps the waiter and
     * answers SUSPEND; one that a sender has claimed but not filled is given up (FAILED).
     */
    public Object updateCellReceive(ChannelSegment segment, int index, long r, Object waiter) {
        Object element = segment.cells.getAndSet(index, BufferedChannelKt.DONE_RCV);
        if (element != null && element != BufferedChannelKt.DONE_RCV) {
            return element;
        }
        if (r >= getSendersCounter()) {
            segment.cells.set(index, waiter);
            return BufferedChannelKt.SUSPEND;
        }
        return BufferedChannelKt.FAILED;
    }

    /** Nothing enlarges the buffer in this stand-in, so there is no expansion to wait for. */
    public void waitExpandBufferCompletion(long globalIndex) {
    }

    /** The number of cells filled, without the closed flag. */
    public long getSendersCounter() {
        return sendersAndCloseStatus & (CLOSED - 1);
    }
}
