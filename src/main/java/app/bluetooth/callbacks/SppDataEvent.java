/*
 * Wraps an SPP packet so the same device, UUID and byte array can be replayed on a listener later.
 * ConnectionCallbackAdapter posts it with type 0, so it reaches ConnectionCallback.onSppData.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import app.bluetooth.api.ConnectionCallback;
import listeners.DeviceEventListener;

import java.util.UUID;

/**
 * Carries one packet of SPP data to one of two callback interfaces, chosen by type at dispatch
 * time.
 */
public final class SppDataEvent implements CallbackAction {
    public final BluetoothDevice device;
    public final UUID uuid;
    /**
     * The array is held by reference, not copied, so a sender that reuses its buffer changes what
     * listeners later receive.
     */
    public final byte[] value;
    public final int type;

    public SppDataEvent(BluetoothDevice device, UUID uuid, byte[] value, int type) {
        this.type = type;
        this.device = device;
        this.uuid = uuid;
        this.value = value;
    }

    @Override public void dispatch(Object target) {
       // Type 0 needs a ConnectionCallback target and any other type a DeviceEventListener; a
       // target of the wrong kind throws ClassCastException.
       switch (type){
           case 0:
           ((ConnectionCallback)target).onSppData(device, uuid, value);
           return;
           default:
               ((DeviceEventListener)target).onDataReceived(device, uuid, value);
               return;
       }
    }
}
