/*
 * Runnable that clears the ConnectManager's history reference.
 */
package app.runnable;

import app.bluetooth.ReferenceReleaser;
import app.bluetooth3.ConnectManager;

/** Posted when a run is aborted (code 13): the owner's history reference is dropped. Kind 4 only. */
public final class DispatchRunnable implements Runnable {
    public final ConnectManager owner;

    public DispatchRunnable(int kind, ConnectManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The callback is read once into a local, so a change to the field between the check and
        // the call cannot cause a NullPointerException.
        ReferenceReleaser callback = owner.callback;
        if (callback != null) {
            callback.clearRef();
        }
    }
}
