/*
 * Wraps a BleSendParam with the MTU it is sent at, a retry count starting at 0 and a status
 * starting at -1. Equality and hashing delegate to the wrapped param, so tasks for the same device
 * and characteristic count as the same task regardless of data, MTU, retries or status.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;
import java.util.UUID;

import format.NameFormatter;

public final class BleSendTask {
    public final BleSendParam sendParam;
    public int retryCount;
    public final int mtu;
    public int status;

    public BleSendTask(int mtu, BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data) {
        this.sendParam = new BleSendParam(device, serviceUUID, characteristicUUID, data);
        this.retryCount = 0;
        this.mtu = mtu;
        this.status = -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.sendParam.equals(((BleSendTask) obj).sendParam);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.sendParam);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BleSendTask{sendParam=");
        sb.append(this.sendParam);
        sb.append(", mtu=");
        sb.append(this.mtu);
        sb.append(", retryCount=");
        sb.append(this.retryCount);
        sb.append(", status=");
        return NameFormatter.appendClosing(sb, this.status, '}');
    }
}
