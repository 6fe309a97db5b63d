/*
 * Defines the four events an implementation receives from pairing. PairCallbackAdapter implements
 * it by wrapping each call in an action, and BondFailedEvent casts its target to it.
 */
package app.bluetooth.api;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import app.media2.TaggedPayload;

/** Listener of PairManager's hub: adapter on/off, service UUIDs, bond states and failed bonds. */
public interface BluetoothCallback {
    void onBondStatus(BluetoothDevice device, int bondState);

    void onAdapterStatus(boolean enabled, boolean hasBle);

    void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids);

    void onBondFailed(BluetoothDevice device, TaggedPayload error);
}
