/*
 * Replays a bond failure on a BluetoothCallback, passing the stored device and error. kind is
 * stored, but dispatch does not read it.
 */
package app.bluetooth.events;

import android.bluetooth.BluetoothDevice;

import app.bluetooth.api.BluetoothCallback;
import app.bluetooth.callbacks.CallbackAction;
import app.media2.TaggedPayload;

/** A failed bond posted by PairManager's hub; kind 2 is the only kind posted. */
public final class BondFailedEvent implements CallbackAction {
    public final int kind;
    public final BluetoothDevice device;
    public final TaggedPayload error;

    public BondFailedEvent(int kind, BluetoothDevice device, TaggedPayload error) {
        this.kind = kind;
        this.device = device;
        this.error = error;
    }

    /**
     * Every target must be a BluetoothCallback; any other object throws ClassCastException.
     */
    @Override
    public void dispatch(Object target) {
        ((BluetoothCallback) target).onBondFailed(device, error);
    }
}
