/*
 * Holds a device and its service UUID array and, on dispatch, passes both unchanged to the
 * callback chosen by kind.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import app.bluetooth.api.ConnectionCallback;

import app.bluetooth.api.BluetoothCallback;

import app.bluetooth.api.ProfileCallback;

/**
 * The same device and UUID array go to a ConnectionCallback for kind 0, a ProfileCallback for kind
 * 1, or a BluetoothCallback for any other kind.
 */
public final class DeviceUuidsAction implements CallbackAction {
    public final int kind;
    public final BluetoothDevice device;
    public final ParcelUuid[] uuids;

    /**
     * There is no null check, so a null device or array reaches the target as it is.
     */
    public DeviceUuidsAction(BluetoothDevice device, ParcelUuid[] uuids, int kind) {
        this.kind = kind;
        this.device = device;
        this.uuids = uuids;
    }

    @Override
    public final void dispatch(Object target) {
        // Any kind other than 0 or 1, negative ones included, takes the default branch.
        switch (this.kind) {
            case 0:
                ConnectionCallback listener = (ConnectionCallback) target;
                ParcelUuid[] services = this.uuids;
                listener.onBluetoothServiceUuids(device, services);
                return;
            case 1:
                ((ProfileCallback) target).onUuidsUpdated(device, this.uuids);
                return;
            default:
                ((BluetoothCallback) target).onDeviceUuids(device, this.uuids);
        }
    }
}
