package app.actor;

import app.coroutines.channels.Segment;

// Stands in for kotlinx.coroutines' internal Waiter: a suspended party parked in a channel cell.
public interface SegmentWaiter {
    void attachTo(Segment segment, int cell);
}
