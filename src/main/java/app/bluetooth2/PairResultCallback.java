/*
 * Binds one device and its PairManager so that a later bond failure can be reported without
 * passing them again. reportFailure builds a TaggedPayload error from the message id and text and
 * hands it to the owner's eventManager.onBondFailed for that device.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;

import app.bluetooth.callbacks.PairCallbackAdapter;
import app.media2.TaggedPayload;

/**
 * Reports a failure for one device through the owner PairManager's callback dispatcher.
 */
public final class PairResultCallback {
    public final int type;
    public final BluetoothDevice device;
    public final PairManager owner;

    public PairResultCallback(PairManager owner, BluetoothDevice device, int type) {
        this.type = type;
        this.owner = owner;
        this.device = device;
    }

    private final void clearDevice(BluetoothDevice device) {}

    private final void clearOwner(BluetoothDevice device) {}

    public final void reportFailure(int msgId, String errMsg) {

        // Both branches send the same failure, built with BluetoothError.of(msgId, 0, errMsg), so
        // type does not change the outcome.
        switch (this.type) {
            case 0: {
                PairCallbackAdapter callbacks = this.owner.eventManager;
                // A fresh payload is made for each report, always with 0 as its middle argument,
                // and errMsg is passed as given.
                TaggedPayload error = TaggedPayload.createErrorInfo(msgId, 0, errMsg);
                callbacks.onBondFailed(this.device, error);
                return;
            }
            default: {
                PairCallbackAdapter callbacks = this.owner.eventManager;
                TaggedPayload error = TaggedPayload.createErrorInfo(msgId, 0, errMsg);
                callbacks.onBondFailed(this.device, error);
                return;
            }
        }
    }


}
