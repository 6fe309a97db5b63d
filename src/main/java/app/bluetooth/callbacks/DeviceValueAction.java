package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import app.ble.BleScanMessage;

import gatt.GattEventListener;

import listeners.ScanEventListener;

/**
 * Kinds 0 and 1 need a GattEventListener (pairing, bond request). Kinds 2 and above need a
 * ScanEventListener (scan record, then scan result for any other kind).
 */
public final class DeviceValueAction implements CallbackAction {
    public final int kind;
    public final BluetoothDevice device;
    public final BleScanMessage message;

    public DeviceValueAction(BluetoothDevice device, BleScanMessage message, int kind) {
        this.kind = kind;
        this.device = device;
        this.message = message;
    }

    @Override
    public final void dispatch(Object target) {
        int type = this.kind;
        switch (type) {
            case 0:
                GattEventListener listener = (GattEventListener) target;
                BleScanMessage msg = this.message;
                listener.onPairing(this.device, msg);
                return;
            case 1:
                GattEventListener btn = (GattEventListener) target;
                BleScanMessage message = this.message;
                btn.onBondRequest(device, message);
                return;
            case 2:
                ScanEventListener listener2 = (ScanEventListener) target;
                BleScanMessage record = this.message;
                listener2.onScanRecord(device, record);
                return;
            default:
                ScanEventListener listener3 = (ScanEventListener) target;
                BleScanMessage result = this.message;
                listener3.onScanResult(device, result);
        }
    }
}
