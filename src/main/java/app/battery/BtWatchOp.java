/*
 * Bridges the watch operation layer to the connection manager. Outgoing data goes to the
 * transport, and the connected device is whatever currentDevice was last set to.
 */
package app.battery;

import app.bluetooth2.ConnectionManager;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.impl.WatchOpImpl;

// WatchOpImpl that sends its data through the connection manager.
public final class BtWatchOp extends WatchOpImpl {
    public final ConnectionManager transport;
    /**
     * Volatile, so a value written on one thread is seen by readers on another. While it is null,
     * getConnectedDevice returns null.
     */
    public volatile BluetoothDevice currentDevice;

    public BtWatchOp(ConnectionManager transport) {
        super(1);
        this.transport = transport;
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return currentDevice;
    }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        // A null device or payload returns false without calling the transport.
        if (device == null || data == null) {
            return false;
        }
        return transport.sendData(device, data);
    }
}
