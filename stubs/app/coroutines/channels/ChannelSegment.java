package app.coroutines.channels;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

// Stands in for kotlinx.coroutines' ChannelSegment: SEGMENT_SIZE cells of a channel, linked in order.
public final class ChannelSegment {
    public final long id;
    public final AtomicReferenceArray cells = new AtomicReferenceArray((int) BufferedChannelKt.SEGMENT_SIZE);
    public final AtomicInteger cleanedSlots = new AtomicInteger();
    public volatile ChannelSegment prev;
    public volatile ChannelSegment next;

    public ChannelSegment(long id, ChannelSegment prev) {
        this.id = id;
        this.prev = prev;
    }

    /** A cell was given up: a waiter was left in it. */
    public void onSlotCleaned() {
        // Only counts; in kotlinx.coroutines a segment whose cells are all cleaned is also
        // unlinked.
        cleanedSlots.incrementAndGet();
    }

    /** A cell was taken, so the segments before this one are no longer needed. */
    public void cleanPrev() {
        prev = null;
    }
}
