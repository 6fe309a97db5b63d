/*
 * Runs one of four device jobs on a WatchManager, chosen by action. Action 0 sends a connection
 * change to handleConnected or handleDisconnected based on the live isConnected state at run time.
 * Action 1 starts RCSP authentication for a connected device that is not yet authed. If the start
 * fails, it reschedules through scheduleDeviceConnect twice and then disconnects, keeping the
 * retry count per address in pendingDevices. Action 2 sends a disconnect to Dart, and any other
 * action disconnects a device still on GATT after a BLE-to-SPP timeout.
 */
package app.battery;

import plugin.WatchManager;

import app.bluetooth2.ConnectionManager;
import format.NameFormatter;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.jieli.jl_rcsp.impl.RcspAuth;

import java.util.HashMap;

public final class DeviceTask implements Runnable {

    /**
     * Selects the job: 0 is the connection state check, 1 an authentication attempt, 2 the
     * disconnect notice, and any other value the BLE-to-SPP timeout.
     */
    public final int action;
    public final WatchManager plugin;
    public final BluetoothDevice device;

    public DeviceTask(WatchManager watchManager, BluetoothDevice bluetoothDevice, int action) {
        this.action = action;
        this.plugin = watchManager;
        this.device = bluetoothDevice;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int attempts;
        switch (this.action) {
            case 0:
                WatchManager watchManager = this.plugin;
                ConnectionManager connectionManager = watchManager.connectionManager;
                BluetoothDevice device = this.device;
                // A null connectionManager counts as disconnected.
                if (connectionManager != null && connectionManager.isConnected(device)) {
                    watchManager.handleConnected(device);
                    break;
                } else {
                    watchManager.handleDisconnected(device);
                    break;
                }
            case 1:
                WatchManager authPlugin = this.plugin;
                BluetoothDevice authDevice = this.device;
                // Devices already in authedAddresses are skipped, and so are those no longer
                // connected.
                if (!authPlugin.authedAddresses.contains(authDevice.getAddress())) {
                    ConnectionManager authConnection = authPlugin.connectionManager;
                    if (authConnection != null && authConnection.isConnected(authDevice)) {
                        RcspAuth rcspAuth = authPlugin.rcspAuth;
                        // A missing rcspAuth is treated like a failed start.
                        boolean authStarted = rcspAuth != null ? rcspAuth.startAuth(authDevice) : false;
                        if (!authStarted) {
                            // Retry up to two times, then drop the connection
                            HashMap retryCounts = authPlugin.pendingDevices;
                            Integer num = (Integer) retryCounts.get(authDevice.getAddress());
                            // An address with no entry has had no retries yet.
                            if (num == null) {
                                attempts = 0;
                            } else {
                                attempts = num.intValue();
                            }
                            // Trace with no reset in between: the first failed start stores 1 and
                            // reschedules, the second stores 2 and reschedules, and the third sees
                            // 2 and disconnects.
                            if (attempts < 2) {
                                retryCounts.put(authDevice.getAddress(), Integer.valueOf(attempts + 1));
                                authPlugin.scheduleDeviceConnect(authDevice);
                                break;
                            } else {
                                ConnectionManager fallbackConnection = authPlugin.connectionManager;
                                if (fallbackConnection != null) {
                                    fallbackConnection.disconnectDevice(authDevice);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 2:
                WatchManager disconnectPlugin = this.plugin;
                BluetoothDevice disconnectedDevice = this.device;
                disconnectPlugin.getClass();
                Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: 执行 onDeviceDisconnected 回调 - 设备: " + disconnectedDevice.getAddress());
                // Dart receives only the address string as the argument.
                disconnectPlugin.channel.invokeMethod("onDeviceDisconnected", disconnectedDevice.getAddress(), null);
                break;
            default:
                WatchManager timeoutPlugin = this.plugin;
                ConnectionManager timeoutConnection = timeoutPlugin.connectionManager;
                if (timeoutConnection != null) {
                    BluetoothDevice bleDevice = this.device;
                    // A device no longer connected over GATT when the timeout fires is left alone.
                    if (timeoutConnection.isGattConnected(bleDevice)) {
                        Log.d(timeoutPlugin.bleLogTag, NameFormatter.concat("bleChangeSpp timeout, disconnect BLE device=", bleDevice.getAddress()));
                        ConnectionManager bleConnection = timeoutPlugin.connectionManager;
                        if (bleConnection != null) {
                            bleConnection.disconnectDevice(bleDevice);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
