package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import app.bluetooth.api.GattCallback;
import listeners.DeviceEventListener;

import java.util.UUID;

/**
 * Carries one characteristic value to one of two callback interfaces, chosen by type at dispatch
 * time.
 */
public final class GattReadEvent implements CallbackAction {
    public final BluetoothDevice device;
    public final UUID uuid;
    public final byte[] value;
    public final int type;

    public GattReadEvent(BluetoothDevice device, UUID characteristic, byte[] value, int type) {
        this.type = type;
        this.device = device;
        this.uuid = characteristic;
        this.value = value;
    }

    @Override public void dispatch(Object target) {
       // Type 0 needs a GattCallback target and any other type a DeviceEventListener; a target
       // of the wrong kind throws ClassCastException.
       switch (type){
           case 0:
           ((GattCallback)target).onServiceData(device, uuid, value);
           return;
           default:
               ((DeviceEventListener)target).onDataReceived(device, uuid, value);
               return;
       }
    }
}
