/*
 * Runs when the data store's scope completes: it first applies CloseOnCompletion, then closes the
 * actor's message queue with the same cause, then drains the messages still queued. Each drained
 * message is a DataStoreContext whose ack deferred is completed exceptionally, so callers of
 * updateData get an error instead of waiting forever. The drain inlines a non-suspending receive
 * on the BufferedChannel, mapping the receivers counter to segments and cells, and repeats while a
 * message was taken.
 */
package datastore.core;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import app.actor.CompletedExceptionally;
import app.actor.Waiter;
import kotlin.Unit;
import app.coroutines.channels.BufferedChannel;
import app.coroutines.channels.BufferedChannelKt;
import app.coroutines.channels.ChannelResult;
import app.coroutines.channels.ChannelSegment;
import app.coroutines.channels.Closed;
import app.coroutines.channels.Failed;
import app.datastore.SimpleActor;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpdateDataCompletion extends Lambda implements Function1 {
    public final CloseOnCompletion closeOnCompletion;
    public final SimpleActor actor;

    public UpdateDataCompletion(CloseOnCompletion closeOnCompletion, SimpleActor actor) {
        super(1);
        this.closeOnCompletion = closeOnCompletion;
        this.actor = actor;
    }

    public Object invoke(Object cause) {
        this.invoke((Throwable)cause);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable cause) {
        // Records the failure cause in the cache and closes the store's file before the queue is
        // touched.
        this.closeOnCompletion.invoke(cause);
        SimpleActor actor = this.actor;
        ((BufferedChannel) actor.messageQueue).closeOrCancelImpl(cause, false);
        Unit handled;
        // Drain the pending inMemoryCache and fail each caller that is still waiting.
        do {
            BufferedChannel channel = (BufferedChannel) actor.messageQueue;
            AtomicLongFieldUpdater receiversUpdater = BufferedChannel.receiversUpdater;
            long receiversCount = receiversUpdater.get(channel);
            AtomicLongFieldUpdater sendersUpdater = BufferedChannel.sendersAndCloseStatusUpdater;
            long sendersAndCloseStatus = sendersUpdater.get(channel);
            Object element;
            poll: {
                // Closed for receiving means no element remains, so the poll yields a Closed
                // result carrying the close cause.
                if (channel.isClosed(sendersAndCloseStatus, true)) {
                    Throwable closeCause = channel.getCloseCause();
                    element = new Closed(closeCause);
                } else {
                    Failed failed = ChannelResult.failed;
                    // Receivers are compared only with the low 60 bits: the senders' count.
                    if (receiversCount < (sendersAndCloseStatus & 0xfffffffffffffffL)) {
                        // INTERRUPTED_RCV is used in place of a real waiter, because this handler
                        // cannot suspend.
                        Object waiter = BufferedChannelKt.INTERRUPTED_RCV;
                        ChannelSegment segment = (ChannelSegment) BufferedChannel.receiveSegmentUpdater.get(channel);
                        while (!channel.isClosed(sendersUpdater.get(channel), true)) {
                            // Claims the next receive position; each position maps to one cell in
                            // one segment.
                            long position = receiversUpdater.getAndIncrement(channel);
                            long segmentSize = BufferedChannelKt.SEGMENT_SIZE;
                            // Example: if the segment size were 32, position 70 would be cell 70 %
                            // 32 = 6 of segment 70 / 32 = 2.
                            long segmentId = position / segmentSize;
                            int cell = (int) (position % segmentSize);
                            if (segment.id != segmentId) {
                                // On null, the loop returns to the closed check and claims another
                                // position.
                                ChannelSegment found = channel.findSegmentReceive(segmentId, segment);
                                if (found == null) {
                                    continue;
                                }
                                segment = found;
                            }
                            element = channel.updateCellReceive(segment, cell, position, waiter);
                            // This cell holds no element: the waiter is attached to it, the
                            // position is skipped, and the drain ends with a failed result.
                            if (element == BufferedChannelKt.SUSPEND) {
                                Waiter segmentWaiter;
                                if (waiter instanceof Waiter) {
                                    segmentWaiter = (Waiter) waiter;
                                } else {
                                    segmentWaiter = null;
                                }
                                if (segmentWaiter != null) {
                                    segmentWaiter.invokeOnCancellation(segment, cell);
                                }
                                channel.waitExpandBufferCompletion(position);
                                segment.onSlotCleaned();
                                element = failed;
                                break poll;
                            }
                            // Any result other than FAILED or a suspend marker is the received
                            // element; cleanPrev then drops the link to earlier segments.
                            if (element != BufferedChannelKt.FAILED) {
                                if (element == BufferedChannelKt.SUSPEND_NO_WAITER) {
                                    throw new IllegalStateException("unexpected");
                                }
                                segment.cleanPrev();
                                break poll;
                            }
                            // A retried position that senders have already passed is marked done
                            // before the next position is tried.
                            if (position < channel.getSendersCounter()) {
                                segment.cleanPrev();
                            }
                        }
                        Throwable closeCause = channel.getCloseCause();
                        element = new Closed(closeCause);
                    } else {
                        // Receivers have caught up with senders, so the queue is empty and nothing
                        // is taken.
                        element = failed;
                    }
                }
            }
            // A failed result means nothing was taken, which ends the loop.
            boolean isFailed = element instanceof Failed;
            handled = null;
            if (isFailed) {
                element = null;
            }
            if (element != null) {
                // The cast assumes that every element taken from the queue is a DataStoreContext.
                DataStoreContext update = (DataStoreContext) element;
                // A null cause means normal completion, so a CancellationException with a fixed
                // message is used; otherwise the caller sees the scope's own cause.
                Throwable error = cause == null
                        ? new CancellationException("DataStore scope was cancelled before updateData could complete")
                        : cause;
                // The false flag marks the exception as not yet handled; completing the ack
                // releases the caller waiting on updateData with this error.
                update.ack.makeCompleting(new CompletedExceptionally(error, false));
                // A non-null marker keeps the loop going, so the next queued message is polled.
                handled = Unit.INSTANCE;
            }
        } while (handled != null);
    }

}
