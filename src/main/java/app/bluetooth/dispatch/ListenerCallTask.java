package app.bluetooth.dispatch;

/** Calls one of the no-argument listener callbacks, chosen by {@code kind}. */
public final class ListenerCallTask implements Runnable {
    public final int kind;
    public final S_2 listener;

    public ListenerCallTask(S_2 listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        S_2 target = this.listener;
        // Kind 0 calls e(), kind 1 calls d(), and any other value, including the 2 sent by
        // ListenerBroadcaster, calls c().
        switch (this.kind) {
            case 0:
                target.e();
                return;
            case 1:
                target.d();
                return;
            default:
                target.c();
                return;
        }
    }
}
