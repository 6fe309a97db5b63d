/*
 * Carries a device with its BleScanMessage and, on dispatch, hands the pair to one scan-related
 * callback chosen by kind.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import app.ble.BleScanMessage;

import app.bluetooth.api.ConnectionCallback;

import app.bluetooth.api.ScanCallback;

/**
 * Kinds 0 and 1 need a ConnectionCallback (device found, scan result). Kinds 2 and above need a
 * ScanCallback (device updated, then device added for any other kind).
 */
public final class DeviceValueAction implements CallbackAction {
    public final int kind;
    public final BluetoothDevice device;
    /**
     * Passed unchanged as the second argument of every callback.
     */
    public final BleScanMessage message;

    public DeviceValueAction(BluetoothDevice device, BleScanMessage message, int kind) {
        this.kind = kind;
        this.device = device;
        this.message = message;
    }

    @Override
    public final void dispatch(Object target) {
        int type = this.kind;
        // Kinds 0 and 1 need the same target type but call different methods; kinds from 3 up, and
        // negative kinds, fall to onDeviceAdded.
        switch (type) {
            case 0:
                ConnectionCallback listener = (ConnectionCallback) target;
                BleScanMessage msg = this.message;
                listener.onDeviceFound(this.device, msg);
                return;
            case 1:
                ConnectionCallback btn = (ConnectionCallback) target;
                BleScanMessage message = this.message;
                btn.onScanResult(device, message);
                return;
            // Only kind 2 reports an update to an existing entry; every other ScanCallback kind
            // reports an addition.
            case 2:
                ScanCallback listener2 = (ScanCallback) target;
                BleScanMessage record = this.message;
                listener2.onDeviceUpdated(device, record);
                return;
            default:
                ScanCallback listener3 = (ScanCallback) target;
                BleScanMessage result = this.message;
                listener3.onDeviceAdded(device, result);
        }
    }
}
