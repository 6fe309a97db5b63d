/*
 * Reacts to RCSP authentication results for the WatchManager. A success records the device address
 * as authenticated and runs the plugin's connected handling. A failure either schedules another
 * connect attempt or tears the link down. Retry counts live in the owner's pendingDevices map
 * keyed by address, so the count carries across attempts for the same device.
 */
package app.battery;

import plugin.WatchManager;

import app.bluetooth2.ConnectionManager;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.impl.RcspAuth;

public final class AuthListener implements RcspAuth.OnRcspAuthListener {
    public final WatchManager owner;

    public AuthListener(WatchManager p) {
        this.owner = p;
    }

    @Override
    public final void onInitResult(boolean initialized) {
    }

    @Override
    public final void onAuthSuccess(BluetoothDevice bluetoothDevice) {
        WatchManager plugin = this.owner;
        plugin.authedAddresses.add(bluetoothDevice.getAddress());
        WatchManager.handleDeviceConnectedEvent(plugin, bluetoothDevice);
    }

    @Override
    public final void onAuthFailed(BluetoothDevice bluetoothDevice, int code, String message) {
        // A device with no entry in pendingDevices starts at zero attempts.
        int retryCount = 0;
        String address = bluetoothDevice.getAddress();
        WatchManager plugin = this.owner;
        Integer storedCount = (Integer) plugin.pendingDevices.get(address);
        if (storedCount != null) {
            retryCount = storedCount;
        }
        {
            boolean canRetry = false;
            // Retry authentication up to twice while the link is still up.
            if (retryCount < 2) {
                ConnectionManager connectionManager = plugin.connectionManager;
                if (connectionManager != null && connectionManager.isConnected(bluetoothDevice)) {
                    canRetry = true;
                }
                if (canRetry) {
                    // The count is raised before the connect is scheduled: the first failure
                    // stores 1 and the second stores 2. The third failure then reads 2 and falls
                    // through to the disconnect path.
                    plugin.pendingDevices.put(address, retryCount + 1);
                    plugin.scheduleDeviceConnect(bluetoothDevice);
                    return;
                }
            }
            // Reached when retries are used up or the link is gone. The plugin's disconnect
            // handling runs first, and then the connection manager, if present, closes the link.
            plugin.handleDisconnected(bluetoothDevice);
            ConnectionManager connectionManager = plugin.connectionManager;
            if (connectionManager != null) {
                connectionManager.disconnectDevice(bluetoothDevice);
            }
            return;
        }
    }
}
