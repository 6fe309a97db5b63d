/*
 * Turns each DeviceEventListener call into a CallbackAction and hands it to postAction, so the
 * event reaches listeners on the main thread. It relies on the no-argument base constructor, which
 * sets up the Handler that postAction needs.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

import java.util.UUID;

import listeners.DeviceEventListener;

public final class DeviceEventEmitter extends BaseEventManager implements DeviceEventListener {
    @Override
    public IntentFilter createFilter() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void release() {
    }

    @Override
    public final void onStatusChanged(final BluetoothDevice device, final UUID serviceUuid, final int connected) {
        // connected is stored as the action's kind, and that action's dispatch passes it back as
        // the third argument of onStatusChanged.
        postAction(new DeviceServiceAction(device, serviceUuid, connected));
    }

    @Override
    public final void onDeviceRemoved(final BluetoothDevice device) {
        // Kind 2 takes DeviceCallbackAction's default branch, which calls onDeviceRemoved.
        postAction(new DeviceCallbackAction(device, 2));
    }

    @Override
    public final void onDataReceived(final BluetoothDevice device, final UUID serviceUuid, final byte[] payload) {
        postAction(new SppDataEvent(device, serviceUuid, payload, 1));
    }
}
