/*
 * Each callback names the device, and the SPP callbacks also give the service UUID, so one
 * listener can serve several links.
 */
package listeners;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/** Listener of SppConnectionManager's hub: SPP data, SPP link status per UUID, a device dropped. */
public interface DeviceEventListener {
    void onDataReceived(BluetoothDevice device, UUID uuid, byte[] data);

    void onStatusChanged(BluetoothDevice device, UUID uuid, int status);

    void onDeviceRemoved(BluetoothDevice device);
}
