package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import gatt.GattEventListener;

import listeners.BluetoothCallback;

import listeners.ServiceEventListener;

/**
 * The same device and UUID array go to a GattEventListener for kind 0, a ServiceEventListener for
 * kind 1, or a BluetoothCallback for any other kind.
 */
public final class DeviceUuidsAction implements CallbackAction {
    public final int kind;
    public final BluetoothDevice device;
    public final ParcelUuid[] uuids;

    public DeviceUuidsAction(BluetoothDevice device, ParcelUuid[] uuids, int kind) {
        this.kind = kind;
        this.device = device;
        this.uuids = uuids;
    }

    @Override
    public final void dispatch(Object target) {
        switch (this.kind) {
            case 0:
                GattEventListener listener = (GattEventListener) target;
                ParcelUuid[] services = this.uuids;
                listener.onServiceUuids(device, services);
                return;
            case 1:
                ((ServiceEventListener) target).onServiceUuids(device, this.uuids);
                return;
            default:
                ((BluetoothCallback) target).onServiceUuids(device, this.uuids);
        }
    }
}
