package app.bluetooth2;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

import listeners.DeviceEventListener;

/**
 *  ╭─────────────────────────────────────────────────────────────────╮
 *  │ @class  GattEventRelay                                          │
 *  │─────────────────────────────────────────────────────────────────│
 *  │ @description  GATT 阶段事件转发器。把来自 gatt 层的事件          │
 *  │              转发给 sendQueue。                                 │
 *  ╰─────────────────────────────────────────────────────────────────╯
 */
public final class GattEventRelay implements DeviceEventListener {

    public final ConnectionManager owner;

    public GattEventRelay(ConnectionManager owner) { this.owner = owner; }

    @Override
    public void onDataReceived(BluetoothDevice device, UUID uuid, byte[] value) {
        owner.sendQueue.onServiceData(device, uuid, value);
    }

    @Override
    public void onStatusChanged(BluetoothDevice device, UUID uuid, int status) {
        final ConnectionManager mgr = owner;
        // The status goes to sendQueue first, then to the manager's own connection handling; the
        // uuid is not passed on.
        mgr.sendQueue.onMtuChanged(device, status);
        mgr.notifyConnectionStatus(device, status);
    }

    @Override
    public void onDeviceRemoved(BluetoothDevice device) {
        // Removal refreshes the manager's device state directly instead of going through
        // sendQueue.
        owner.refreshDevice(device);
    }
}
