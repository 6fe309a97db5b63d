package app.actor;

import app.coroutines.channels.ChannelSegment;

// Stands in for kotlinx.coroutines' internal Waiter: a suspended party parked in a channel cell.
public interface Waiter {
    void invokeOnCancellation(ChannelSegment segment, int index);
}
