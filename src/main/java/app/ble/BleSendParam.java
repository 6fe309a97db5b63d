/*
 * Names one write target (device, service UUID, characteristic UUID) together with the bytes to
 * write. equals and hashCode cover only the target and never data, so two params carrying
 * different payloads to the same characteristic compare equal. toString also prints writeType,
 * retryLimit and callback as fixed values that no field holds.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;
import java.util.UUID;

import bytes.ByteFormatter;
import common.UuidUtils;

public final class BleSendParam {
    public final BluetoothDevice device;
    public final UUID serviceUUID;
    public final UUID characteristicUUID;
    public final byte[] data;

    public BleSendParam(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        this.device = device;
        this.serviceUUID = serviceUuid;
        this.characteristicUUID = characteristicUuid;
        this.data = data;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class; since the class is final this agrees with instanceof for any
        // non-null argument.
        if (obj == null || BleSendParam.class != obj.getClass()) {
            return false;
        }
        BleSendParam bleSendParam = (BleSendParam) obj;
        return this.device.equals(bleSendParam.device) && this.serviceUUID.equals(bleSendParam.serviceUUID) && this.characteristicUUID.equals(bleSendParam.characteristicUUID);
    }

    public final int hashCode() {
        // Objects.hash over the same three fields that equals compares keeps equal params hashing
        // alike.
        return Objects.hash(this.device, this.serviceUUID, this.characteristicUUID);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BleSendParam{device=");
        sb.append(this.device);
        sb.append(", serviceUUID=");
        sb.append(UuidUtils.shortUuid(this.serviceUUID));
        sb.append(", characteristicUUID=");
        sb.append(UuidUtils.shortUuid(this.characteristicUUID));
        sb.append(", writeType=");
        sb.append(0);
        sb.append(", data=");
        sb.append(ByteFormatter.format(this.data));
        sb.append(", retryLimit=");
        sb.append(3);
        sb.append(", callback=");
        sb.append((Object)null);
        sb.append('}');
        return sb.toString();
    }
}
