/*
 * onDeviceAdded and onDeviceUpdated carry the same device and parsed BleScanMessage.
 * onDiscoveryStatusChanged tells BLE scans from classic discovery through its ble flag.
 */
package app.bluetooth.api;

import android.bluetooth.BluetoothDevice;

import app.ble.BleScanMessage;
import app.media2.TaggedPayload;

/** Listener of BleScanManager's hub: every advertisement, each new device, errors, start/stop. */
public interface ScanCallback {
    void onDeviceUpdated(BluetoothDevice device, BleScanMessage message);

    void onDeviceAdded(BluetoothDevice device, BleScanMessage message);

    void onScanError(TaggedPayload error);

    void onDiscoveryStatusChanged(boolean ble, boolean started);
}
