/*
 * One receiver class serves two registrations of BleScanManager, told apart by kind. Kind 1 reacts
 * only to the adapter turning off; any other kind reacts to found devices and to the end of
 * classic discovery.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BleScanManager's receivers: kind 0 follows a classic discovery (found devices, its end); kind 1
 * the adapter, whose turning off ends any scan.
 */
public final class ScanReceiver extends BroadcastReceiver {
    public final BleScanManager scanner;
    public final int kind;

    public ScanReceiver(BleScanManager scanner, int kind) {
        this.scanner = scanner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (kind == 1) {
            // -1 is no adapter state, so an intent without the extra is ignored.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                    && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                // The first argument of notifyDiscoveryStatus is true for the BLE scan and false
                // for the classic one, and each scan is reported only if it is running.
                if (scanner.isBleScanning) {
                    scanner.notifyDiscoveryStatus(true, false);
                }
                if (scanner.classicReceiver != null) {
                    scanner.notifyDiscoveryStatus(false, false);
                }
            }
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // An intent without an RSSI extra gives Short.MIN_VALUE.
            scanner.onDeviceFound(intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE), device, true, null);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            scanner.notifyDiscoveryStatus(false, false);
        }
    }
}
