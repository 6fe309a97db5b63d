package app.bluetooth.dispatch;

import Z.o0_2;

public final class PlaybackControl implements T_2 {
    public final C_2 owner;

    public PlaybackControl(C_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void a(long position) {
        o0_2 receiver = this.owner.p;
        // getClass() throws NullPointerException here when the owner's receiver is null, before
        // any call.
        receiver.getClass();
        receiver.i(position);
    }

    @Override
    public final void b() {
        o0_2 receiver = this.owner.p;
        receiver.getClass();
        // Sends the fixed value -2 instead of a caller-supplied position.
        receiver.i(-2L);
    }
}
