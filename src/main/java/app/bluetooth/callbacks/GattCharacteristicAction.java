package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

import app.bluetooth2.ConnectionManager;
import app.bluetooth2.GattCallbackWrapper;

import app.bluetooth.api.GattCallback;

/**
 * Kind 0 sends the notification to the owner's callbackManager adapter; any other kind sends it to
 * a GattCallback target.
 */
public final class GattCharacteristicAction implements CallbackAction {
    public final int kind;
    public final BluetoothDevice device;
    public final UUID uuid;
    public final UUID serviceUuid;
    public final byte[] payload;
    public final int connectionState;

    public GattCharacteristicAction(BluetoothDevice device, UUID serviceUuid, UUID uuid, byte[] payload, int connectionState, int flags) {
        this.kind = flags;
        this.device = device;
        // The constructor's serviceUuid goes into uuid and its uuid into serviceUuid. onNotify
        // therefore receives them in constructor order: service first, then the second UUID.
        this.uuid = serviceUuid;
        this.serviceUuid = uuid;
        this.payload = payload;
        this.connectionState = connectionState;
    }

    @Override
    public final void dispatch(Object target) {
        switch (this.kind) {
            case 0:
                ConnectionManager manager = ((GattCallbackWrapper) target).owner;
                GattCallbackAdapter adapter = manager.callbackManager;
                adapter.onWriteResult(connectionState, device, uuid, serviceUuid, payload);
                break;
            default:
                GattCallback listener = (GattCallback) target;
                listener.onWriteResult(connectionState, device, uuid, serviceUuid, payload);
                break;
        }
    }
}
