/*
 * Plain mutable row of the history table with one field per column, which HistoryRecordAdapter
 * binds in this field order.
 */
package app.entity;

/**
 * A row of the history table HistoryRecord: a device that was connected, under the addresses it
 * was seen with.
 */
public final class DeviceRecord {
    /**
     * A new record has 0 here, so the insert assigns the next id.
     */
    public int id;
    public String name;
    /** The address the device was first stored under. */
    public String address;
    /** The device's other address (the BLE one of a device that also connects over classic). */
    public String mappedAddress;
    /** BluetoothDevice.getType() of the device. */
    public int devType;
    /** The connection way it was last connected with (0 BLE, 1 SPP, 3 BLE with the classic link). */
    public int connectType;
    public int sdkFlag;
    /** The identity resolving key, in hex, that resolves the device's private addresses. */
    public String irkValue;
    public int vid;
    public int uid;
    public int pid;
    public double leftDevLat;
    public double leftDevLon;
    public long leftDevUpdateTime;
    public double rightDevLat;
    public double rightDevLon;
    public long rightDevUpdateTime;
    /** Wall-clock time of the last connection. */
    public long onlineTime;
    /** The address the device was last seen with, when it changed. */
    public String updateAddress;

    @Override
    public String toString() {
        // Leaves out the IRK, vid, uid, pid and the left and right fields.
        return "DeviceRecord{id=" + id + ", name='" + name + "', address='" + address + "', mappedAddress='" + mappedAddress
                + "', devType=" + devType + ", connectType=" + connectType + ", sdkFlag=" + sdkFlag + ", onlineTime=" + onlineTime
                + ", updateAddress='" + updateAddress + "'}";
    }
}
