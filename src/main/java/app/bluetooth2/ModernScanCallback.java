/*
 * Receives results and failures from the platform BLE scanner and passes them to the owning
 * BleScanManager. Results that carry both a device and a scan record go to onDeviceFound. Failures
 * are logged and reported to the manager's listener as error info.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import app.media2.TaggedPayload;
import app.util.BluetoothLogger;

public final class ModernScanCallback extends ScanCallback {

    public final BleScanManager scanner;

    public ModernScanCallback(BleScanManager scanner) {
        super();
        this.scanner = scanner;
    }

    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        BleScanManager bleScanManager = this.scanner;
        BluetoothLogger.error(bleScanManager.tag, "onScanFailed", "Failed to scan ble. errorCode = " + errorCode);

        // An already-started scan is reported with code 7 and leaves the discovery status
        // unchanged. Every other error code is reported with code 8 and then triggers
        // notifyDiscoveryStatus(true, false).
        if(errorCode != ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
            bleScanManager.listener.onScanError(TaggedPayload.createErrorInfo(8, errorCode, null));
            bleScanManager.notifyDiscoveryStatus(true, false);
        } else {
            bleScanManager.listener.onScanError(TaggedPayload.createErrorInfo(7, errorCode, "Repeated calls to the interface."));
        }
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult scanResult) {
        super.onScanResult(callbackType, scanResult);
        // Results without a scan record are dropped, since onDeviceFound takes the raw record
        // bytes.
        if (scanResult != null && scanResult.getScanRecord() != null) {
            BluetoothDevice device = scanResult.getDevice();
            if (device != null) {
                // isConnectable exists only from API 26. Older devices are treated as connectable.
                boolean connectable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? scanResult.isConnectable() : true;
                int RSSI = scanResult.getRssi();
                byte[] scanRecord = scanResult.getScanRecord().getBytes();

                this.scanner.onDeviceFound(RSSI, device, connectable, scanRecord);
            }
        }
    }

}
