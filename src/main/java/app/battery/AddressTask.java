/*
 * Runs one of three delayed jobs on a WatchManager for one device address, chosen by action.
 * Action 0 rechecks the bond state of the connected device: while it is still bonding, the task
 * reposts itself 500 ms later through bondDelayTasks; otherwise it may switch a bonded GATT link
 * from BLE to SPP and then notifies Dart. Action 1 is a one-shot fallback that notifies Dart if
 * the link is up and not bonding. Any other action sends onDeviceConnected over the channel.
 */
package app.battery;

import plugin.WatchManager;

import app.bluetooth2.ConnectionManager;
import kotlin.jvm.internal.Intrinsics;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.HashMap;

public final class AddressTask implements Runnable {

    /**
     * Selects the branch in run: 0 is the bonding recheck, 1 the SPP fallback, and any other value
     * a plain connected notice.
     */
    public final int action;
    public final WatchManager plugin;
    public final String address;

    public AddressTask(WatchManager watchManager, String address, int action) {
        this.action = action;
        this.plugin = watchManager;
        this.address = address;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                WatchManager bondPlugin = this.plugin;
                HashMap bondTasks = bondPlugin.bondDelayTasks;
                String bondAddress = this.address;
                // The task removes its own entry first, so the containsKey guard below does not
                // block the repost that this same run may add.
                bondTasks.remove(bondAddress);
                BluetoothDevice bondDevice = bondPlugin.connectedDevice;
                // Stops if the connected device is no longer the one this task was made for; a
                // null connectedDevice gives null, which never equals a non-null address.
                if (Intrinsics.areEqual(bondDevice != null ? bondDevice.getAddress() : null, bondAddress)) {
                    ConnectionManager bondConnection = bondPlugin.connectionManager;
                    // A dropped connection ends the check with no repost and no notice.
                    if (bondConnection != null && bondConnection.isConnected(bondDevice)) {
                        int bondState = bondDevice.getBondState();
                        Log.d("JieliBluetoothPlugin", "bondingCheckTask: addr=" + bondAddress + " bondState=" + bondState);
                        // Any state other than bonding, including not bonded, leads to the connected
                        // notice.
                        if (bondState != BluetoothDevice.BOND_BONDING) {
                            // Only a bonded device whose GATT link is still open is switched from
                            // BLE to SPP before the notice.
                            if (bondState == BluetoothDevice.BOND_BONDED) {
                                ConnectionManager gattConnection = bondPlugin.connectionManager;
                                if (gattConnection != null && gattConnection.isGattConnected(bondDevice)) {
                                    Log.d("JieliBluetoothPlugin", "bondingCheckTask: bonded, try BLE->SPP switch addr=" + bondAddress);
                                    bondPlugin.switchBleToSpp(bondDevice, "bondingCheckTask");
                                }
                            }
                            bondPlugin.notifyDartConnected(bondDevice, "bondingCheckTask");
                            break;
                        } else {
                            // Still bonding: check again later
                            String deviceAddress = bondDevice.getAddress();
                            HashMap pendingBondTasks = bondPlugin.bondDelayTasks;
                            // Keeps at most one pending recheck per address. Each run that still
                            // finds the device bonding posts one more, so bonding that ends
                            // between 1.0 s and 1.5 s is seen by the third run.
                            if (!pendingBondTasks.containsKey(deviceAddress)) {
                                AddressTask addressTask = new AddressTask(bondPlugin, deviceAddress, 0);
                                pendingBondTasks.put(deviceAddress, addressTask);
                                bondPlugin.mainHandler.postDelayed(addressTask, 500L);
                                break;
                            }
                        }
                    }
                }
                break;
            case 1:
                WatchManager watchManager = this.plugin;
                HashMap delayedTasks = watchManager.delayedConnectTasks;
                String taskAddress = this.address;
                // As in case 0, the entry is dropped first. Nothing is rescheduled here, so a
                // device that is still bonding gets no notice from this path.
                delayedTasks.remove(taskAddress);
                BluetoothDevice connectedDevice = watchManager.connectedDevice;
                if (Intrinsics.areEqual(connectedDevice != null ? connectedDevice.getAddress() : null, taskAddress)) {
                    ConnectionManager connectionManager = watchManager.connectionManager;
                    if (connectionManager != null && connectionManager.isConnected(connectedDevice) && connectedDevice.getBondState() != BluetoothDevice.BOND_BONDING) {
                        watchManager.notifyDartConnected(connectedDevice, "sppFallback");
                        break;
                    }
                }
                break;
            default:
                // Passes only the address to Dart, with no connection or bond check.
                this.plugin.channel.invokeMethod("onDeviceConnected", this.address, null);
                break;
        }
    }
}
