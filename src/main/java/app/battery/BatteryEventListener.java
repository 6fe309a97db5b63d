/*
 * Caches the latest battery reading from RCSP events on the owning WatchManager, where
 * CustomCmdResultCallback reads it as the last known level. A null device or reading leaves the
 * cached value untouched.
 */
package app.battery;

import plugin.WatchManager;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspEventListener;
import com.jieli.jl_rcsp.model.device.BatteryInfo;

public final class BatteryEventListener extends OnRcspEventListener {
    public final WatchManager owner;

    public BatteryEventListener(WatchManager p) {
        super();
        this.owner = p;
    }

    @Override
    public final void onBatteryChange(BluetoothDevice bluetoothDevice, BatteryInfo batteryInfo) {
        if (bluetoothDevice == null || batteryInfo == null) {
            return;
        }
        this.owner.batteryInfo = batteryInfo;
    }
}
