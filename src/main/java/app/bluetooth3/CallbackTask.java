/*
 * Runnable posted to ConnectManager's handler to report the end of a run; the three-argument
 * constructor picks kind 1, which calls clearRefAlt on the owner's callback if one is set.
 */
package app.bluetooth3;

import app.bluetooth.ReferenceReleaser;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final ConnectManager owner;

    public CallbackTask(ConnectManager owner) {
        kind = 0;
        this.owner = owner;
    }

    public CallbackTask(ConnectManager owner, int code, String msg) {
        kind = 1;
        this.owner = owner;
    }

    @Override
    final public void run() {
        // Kind 0 reads the callback without using it; any unknown kind falls through to the kind 1
        // path.
        switch (kind) {
            default:
            case 1: {
                ReferenceReleaser callback = owner.callback;
                if (callback != null) {
                    callback.clearRefAlt();
                }
            }
            break;

            case 0: {
                ReferenceReleaser callback = owner.callback;
            }
            break;
        }
    }
}
