package app.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public final class LegacyScanCallback implements BluetoothAdapter.LeScanCallback{

    public final BleScanManager scanner;

    public LegacyScanCallback(BleScanManager scanner) {
        super();
        this.scanner = scanner;
    }

    @Override
    public final void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        // The legacy callback does not report connectability, so devices are treated as connectable.
        boolean connectable = true;
        // Forwards every legacy result without filtering, with the RSSI passed first rather than
        // in the callback's own parameter order.
        scanner.onDeviceFound(rssi, bluetoothDevice, connectable, scanRecord);
    }

}
