package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

import app.bluetooth2.ConnectionManager;
import app.bluetooth2.GattCallbackWrapper;

import app.bluetooth.api.ConnectionCallback;

/**
 * Kind 0 sends the write result to the owner's callbackManager adapter; any other kind sends it
 * to a ConnectionCallback target.
 */
public final class GattCharacteristicAction implements CallbackAction {
    public final int kind;
    public final BluetoothDevice device;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;
    public final byte[] payload;
    public final int status;

    public GattCharacteristicAction(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] payload, int status, int kind) {
        this.kind = kind;
        this.device = device;
        // Both UUIDs are passed on in constructor order: the service first, then the
        // characteristic.
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.payload = payload;
        this.status = status;
    }

    @Override
    public final void dispatch(Object target) {
        switch (this.kind) {
            case 0:
                ConnectionManager manager = ((GattCallbackWrapper) target).owner;
                ConnectionCallbackAdapter adapter = manager.callbackManager;
                adapter.onWriteResult(status, device, serviceUuid, characteristicUuid, payload);
                break;
            default:
                ConnectionCallback listener = (ConnectionCallback) target;
                listener.onWriteResult(status, device, serviceUuid, characteristicUuid, payload);
                break;
        }
    }
}
