/*
 * Relays events of the SPP layer to the ConnectionManager that owns it. Received data and status
 * changes go to its callbackManager. Status changes and removals also reach the manager's own
 * connection and device state. The relay keeps no state beyond the owner reference.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

import listeners.DeviceEventListener;

/**
 *  ╭─────────────────────────────────────────────────────────────────╮
 *  │ @class  SppEventRelay                                           │
 *  │─────────────────────────────────────────────────────────────────│
 *  │ @description  SPP 阶段事件转发器。把来自 spp 层的事件            │
 *  │              转发给 callbackManager。                           │
 *  ╰─────────────────────────────────────────────────────────────────╯
 */
public final class SppEventRelay implements DeviceEventListener {

    /**
     * The manager whose callbackManager and state every event is forwarded to; it is set once at
     * construction.
     */
    public final ConnectionManager owner;

    public SppEventRelay(ConnectionManager owner) { this.owner = owner; }

    @Override
    public void onDataReceived(BluetoothDevice device, UUID uuid, byte[] value) {
        // Data is forwarded with its uuid, so the receiver sees which channel it came on.
        owner.callbackManager.onSppData(device, uuid, value);
    }

    @Override
    public void onStatusChanged(BluetoothDevice device, UUID uuid, int status) {
        final ConnectionManager mgr = owner;
        // The status goes to callbackManager first, then to the manager's own connection handling;
        // the uuid is not passed on.
        mgr.callbackManager.onSppStatus(device, status);
        mgr.notifyConnectionStatus(device, status);
    }

    @Override
    public void onDeviceRemoved(BluetoothDevice device) {
        // Removal refreshes the manager's device state directly instead of going through
        // callbackManager.
        owner.refreshDevice(device);
    }
}
