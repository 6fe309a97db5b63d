package app.bluetooth.dispatch;

import Z.p0_2;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

import player.ProcessingException;

/** Forwards each event to every registered listener on that listener's executor. */
public final class ListenerBroadcaster implements S_2 {
    public final C_2 owner;

    public ListenerBroadcaster(C_2 owner) {
        this.owner = owner;
    }

    /**
     * CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed during a
     * dispatch do not affect it and cannot throw ConcurrentModificationException.
     */
    @Override
    public final void a(p0_2 playbackStateCompat) {
        for (x_2 entry : (CopyOnWriteArraySet<x_2>) this.owner.h) {
            S_2 listener = entry.h;
            entry.i_2.execute(new DispatchTask(1, listener, playbackStateCompat));
        }
    }

    @Override
    public final void b(U_2 playbackExceptionCompat) {
        for (x_2 entry : (CopyOnWriteArraySet<x_2>) this.owner.h) {
            // A new wrapped exception is built for each entry, so listeners never share one
            // instance.
            ProcessingException playbackException = ProcessingException.from(playbackExceptionCompat, -9223372036854775807L);
            S_2 listener = entry.h;
            entry.i_2.execute(new DispatchTask2(entry, listener, playbackException, 0));
        }
    }

    @Override
    public final void c() {
        for (x_2 entry : (CopyOnWriteArraySet<x_2>) this.owner.h) {
            S_2 listener = entry.h;
            Executor executor = entry.i_2;
            Objects.requireNonNull(listener);
            // Kind 2 makes ListenerCallTask call c() on the listener.
            executor.execute(new ListenerCallTask(listener, 2));
        }
    }

    @Override
    public final void d() {
        for (x_2 entry : (CopyOnWriteArraySet<x_2>) this.owner.h) {
            S_2 listener = entry.h;
            Executor executor = entry.i_2;
            Objects.requireNonNull(listener);
            // Kind 1 makes ListenerCallTask call d() on the listener.
            executor.execute(new ListenerCallTask(listener, 1));
        }
    }

    @Override
    public final void e() {
        for (x_2 entry : (CopyOnWriteArraySet<x_2>) this.owner.h) {
            S_2 listener = entry.h;
            Objects.requireNonNull(listener);
            // Kind 0 makes ListenerCallTask call e() on the listener.
            entry.i_2.execute(new ListenerCallTask(listener, 0));
        }
    }
}
