/*
 * Describes one GATT characteristic by its service UUID, characteristic UUID and a required
 * property bit mask, plus a mutable retry counter. Equality and hashing rest only on the two
 * UUIDs, so entries that differ only in requiredProperty or retryCount still match in sets and
 * lists.
 */
package app.ble;

import common.UuidUtils;

import java.util.UUID;

public final class BleCharacteristic {
    public final UUID serviceUUID;
    public final UUID characteristicUUID;
    /**
     * Bit mask tested by BleConnectParam.getCharacteristicsWithProperty, which keeps this entry
     * only when every requested bit is also set here.
     */
    public final int requiredProperty;
    public int retryCount;

    public BleCharacteristic(UUID serviceUUID, UUID characteristicUUID, int requiredProperty) {
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
        this.requiredProperty = requiredProperty;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BleCharacteristic)) {
            return false;
        }
        BleCharacteristic bleCharacteristic = (BleCharacteristic) obj;
        return this.serviceUUID.equals(bleCharacteristic.serviceUUID) && this.characteristicUUID.equals(bleCharacteristic.characteristicUUID);
    }

    @Override
    public final int hashCode() {
        // Summing the two UUID hashes agrees with equals, which compares the same two fields;
        // swapped service and characteristic UUIDs hash alike but are not equal.
        return this.characteristicUUID.hashCode() + this.serviceUUID.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BleCharacteristic{serviceUUID=");
        sb.append(UuidUtils.shortUuid(this.serviceUUID));
        sb.append(", characteristicUUID=");
        sb.append(UuidUtils.shortUuid(this.characteristicUUID));


        sb.append(", requiredProperty=");
        sb.append(this.requiredProperty);
        sb.append(", retryLimit=");
        sb.append(2);
        sb.append(", retryCount=");
        sb.append(this.retryCount);
        sb.append(", enable=");
        sb.append(true);
        sb.append("}");
        return sb.toString();
    }
}
