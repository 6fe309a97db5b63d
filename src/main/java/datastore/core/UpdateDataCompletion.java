package datastore.core;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import app.actor.Cancelled;
import app.actor.SegmentWaiter;
import kotlin.Unit;
import app.coroutines.channels.BufferedChannel;
import app.coroutines.channels.BufferedChannelConstants;
import app.coroutines.channels.ClosedSend;
import app.coroutines.channels.Placeholder;
import app.coroutines.channels.Placeholders;
import app.coroutines.channels.Segment;
import app.datastore.DaoProvider;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Completion handler for the store's scope: it runs the file cleanup, closes the message channel,
 * then fails every update still queued.
 */
public final class UpdateDataCompletion extends Lambda implements Function1 {
    public final CloseOnCompletion closeOnCompletion;
    public final DaoProvider provider;

    public UpdateDataCompletion(CloseOnCompletion closeOnCompletion, DaoProvider provider) {
        super(1);
        this.closeOnCompletion = closeOnCompletion;
        this.provider = provider;
    }

    public Object invoke(Object cause) {
        this.invoke((Throwable)cause);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable cause) {
        // The final-exception message and the file close happen before the channel is closed.
        this.closeOnCompletion.invoke(cause);
        DaoProvider provider = this.provider;
        ((BufferedChannel) provider.channel).close(cause, false);
        Unit handled;
        // Drain the pending messages and fail each caller that is still waiting.
        do {
            BufferedChannel channel = (BufferedChannel) provider.channel;
            AtomicLongFieldUpdater sendCounter = BufferedChannel.sendCounterUpdater;
            long sendCount = sendCounter.get(channel);
            AtomicLongFieldUpdater receiveCounter = BufferedChannel.receiveCounterUpdater;
            long receiveCount = receiveCounter.get(channel);
            Object element;
            poll: {
                if (channel.isClosedForSend(receiveCount, true)) {
                    Throwable closeCause = channel.closeCause();
                    element = new ClosedSend(closeCause);
                } else {
                    Placeholder failed = Placeholders.INSTANCE;
                    // The send count is compared only with the low 60 bits of the receive counter.
                    if (sendCount < (receiveCount & 0xfffffffffffffffL)) {
                        Object waiter = BufferedChannelConstants.DEFAULT_WAITER;
                        Segment segment = (Segment) BufferedChannel.headUpdater.get(channel);
                        while (!channel.isClosedForSend(receiveCounter.get(channel), true)) {
                            long position = sendCounter.getAndIncrement(channel);
                            long segmentSize = BufferedChannelConstants.SEGMENT_SIZE;
                            // A position splits into segment and cell; with a segment size of 32,
                            // position 70 is segment 2, cell 6.
                            long segmentId = position / segmentSize;
                            int cell = (int) (position % segmentSize);
                            if (segment.id != segmentId) {
                                Segment found = channel.findSegmentSend(segmentId, segment);
                                if (found == null) {
                                    // No segment was found for this id, so the loop goes on with
                                    // the next position.
                                    continue;
                                }
                                segment = found;
                            }
                            element = channel.updateCellSend(segment, cell, position, waiter);
                            // This cell holds no element: the waiter is attached to it, the
                            // position is skipped, and the drain ends with a placeholder.
                            if (element == BufferedChannelConstants.RESULT_SUSPEND) {
                                SegmentWaiter segmentWaiter;
                                if (waiter instanceof SegmentWaiter) {
                                    segmentWaiter = (SegmentWaiter) waiter;
                                } else {
                                    segmentWaiter = null;
                                }
                                if (segmentWaiter != null) {
                                    segmentWaiter.attachTo(segment, cell);
                                }
                                channel.onSendSkipped(position);
                                segment.onCellSuspended();
                                element = failed;
                                break poll;
                            }
                            // Any result other than retry is either the element itself or an
                            // unexpected state.
                            if (element != BufferedChannelConstants.RESULT_RETRY) {
                                if (element == BufferedChannelConstants.RESULT_UNEXPECTED) {
                                    throw new IllegalStateException("unexpected");
                                }
                                segment.onCellDone();
                                break poll;
                            }
                            // A retried position that receivers have already passed is marked done
                            // before the next position is tried.
                            if (position < channel.getReceiversCounter()) {
                                segment.onCellDone();
                            }
                        }
                        Throwable closeCause = channel.closeCause();
                        element = new ClosedSend(closeCause);
                    } else {
                        element = failed;
                    }
                }
            }
            // A placeholder means nothing was taken, which ends the loop.
            boolean isPlaceholder = element instanceof Placeholder;
            handled = null;
            if (isPlaceholder) {
                element = null;
            }
            if (element != null) {
                DataStoreContext context = (DataStoreContext) element;
                // Normal completion still fails the waiting callers, using a CancellationException
                // in place of the missing cause.
                Throwable error = cause == null
                        ? new CancellationException("DataStore scope was cancelled before updateData could complete")
                        : cause;
                context.channel.send(new Cancelled(error, false));
                handled = Unit.INSTANCE;
            }
        } while (handled != null);
    }

}
