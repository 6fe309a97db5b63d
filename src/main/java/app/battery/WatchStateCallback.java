/*
 * Receives watch-state events for the WatchManager. A power report caches the battery reading. If
 * a Flutter battery request is pending, it also cancels the request's scheduled runnable, clears
 * the pending state and answers with the level and isCharging false. A watch system init with
 * result 0 switches the connected device from BLE to SPP, but only while GATT is connected and no
 * manual disconnect was requested.
 */
package app.battery;

import io.flutter.plugin.common.MethodChannel;
import plugin.WatchManager;

import app.bluetooth2.ConnectionManager;
import app.channel.map.Pair2;
import collections.MapUtils;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.model.device.BatteryInfo;

public final class WatchStateCallback extends OnWatchCallback {
    public final WatchManager owner;

    public WatchStateCallback(WatchManager p) {
        super();
        this.owner = p;
    }

    @Override
    public final void onDevicePower(BluetoothDevice bluetoothDevice, BatteryInfo batteryInfo) {
        if (bluetoothDevice == null || batteryInfo == null) {
            return;
        }
        WatchManager plugin = this.owner;
        plugin.batteryInfo = batteryInfo;
        MethodChannel.Result resultCallback = plugin.pendingBatteryResult;
        if (resultCallback != null) {
            Runnable batteryRunnable = plugin.batteryRunnable;
            if (batteryRunnable != null) {
                plugin.mainHandler.removeCallbacks(batteryRunnable);
            }
            plugin.batteryRunnable = null;
            // The pending state is cleared before success is called, so this request is answered
            // only here and the cancelled runnable cannot answer it again.
            plugin.pendingBatteryResult = null;
            resultCallback.success(MapUtils.mapOf(new Pair2[]{new Pair2("batteryLevel", batteryInfo.getBattery()), new Pair2("isCharging", Boolean.FALSE)}));
        }
    }

    @Override
    public final void onWatchSystemInit(int result) {
        // Any non-zero init result is ignored, and no switch happens.
        if (result != 0) {
            return;
        }
        WatchManager plugin = this.owner;
        BluetoothDevice bluetoothDevice = plugin.connectedDevice;
        if (bluetoothDevice == null) {
            return;
        }
        ConnectionManager connectionManager = plugin.connectionManager;
        if (connectionManager == null || !connectionManager.isGattConnected(bluetoothDevice) || plugin.manualDisconnectRequested) {
            return;
        }
        plugin.switchBleToSpp(bluetoothDevice, "onWatchSystemInit");
    }
}
