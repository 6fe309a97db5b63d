/*
 * Pairs a BluetoothDevice with its GATT handle, usable MTU, connection flags, retry counters and
 * the BleConnectParam it was opened with. Equality and hashing use only the wrapped
 * BluetoothDevice, so one entry stands for one remote device whatever its connection state.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public final class BleDevice {
    public final BluetoothDevice device;
    public BluetoothGatt bluetoothGatt;
    public int bleMtu = 20;
    public int connection = 0;
    public boolean isConnectATT;
    public boolean isUsing;
    public final BleConnectParam connectParam;
    public int discoveryRetries;
    public int notifyIndex;

    public BleDevice(BluetoothDevice device, BleConnectParam connectParam) {
        this.device = device;
        this.connectParam = connectParam;
    }

    // Values of 128 and above are reduced by 6 bytes
    public final void setMtu(int mtu) {
        // For example 247 becomes 241 while 127 stays 127; before any call bleMtu holds 20.
        this.bleMtu = mtu >= 128 ? mtu - 6 : mtu;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof BleDevice)) {
            return false;
        }
        return this.device.equals(((BleDevice) obj).device);
    }

    public final int hashCode() {
        return this.device.hashCode();
    }

    public final String toString() {
        return "BleDevice{device=" + this.device + ", bluetoothGatt=" + this.bluetoothGatt + ", bleMtu=" + this.bleMtu + ", connection=" + this.connection + ", isConnectATT=" + this.isConnectATT + ", isUsing=" + this.isUsing + ", \nconnectParam=" + this.connectParam + '}';
    }
}
