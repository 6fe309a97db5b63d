/*
 * Declares every event the connection layer reports outward. ConnectionCallbackAdapter implements
 * it by turning each call into a posted action, and those actions later call the same method on
 * registered targets, as SppDataEvent does with onSppData for type 0. Most methods take the
 * BluetoothDevice first and an int status or state whose codes come from the caller. onBondFailed,
 * onAdapterStatus, onDiscoveryStatus and onHistoryChanged carry no device.
 */
package app.bluetooth.api;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.util.UUID;

import app.ble.BleScanMessage;
import app.entity.DeviceRecord;
import app.media2.TaggedPayload;

/**
 * Listener of ConnectionManager's outward hub (callbackManager): scan, link, bond, profile, data
 * and history events of the whole connection layer.
 */
public interface ConnectionCallback {
    void onBondFailed(TaggedPayload error);

    void onAdapterStatus(boolean enabled, boolean hasBle);

    void onBondStatus(BluetoothDevice device, int bondState);

    void onBluetoothServiceUuids(BluetoothDevice device, ParcelUuid[] uuids);

    void onCharacteristicChanged(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data);

    /**
     * Here the status comes before the device, unlike the other device events, where the device
     * leads.
     */
    void onWriteResult(int status, BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data);

    void onDeviceFound(BluetoothDevice device, BleScanMessage message);

    void onHistoryChanged(int change, DeviceRecord record);

    void onDiscoveryStatus(boolean ble, boolean discovering);

    void onEdrStatus(BluetoothDevice device, int status);

    void onConnectionChanged(BluetoothDevice device, int state);

    void onHfpStatus(BluetoothDevice device, int hfpState);

    void onA2dpStatus(BluetoothDevice device, int a2dpState);

    void onBleConnectionStatus(BluetoothDevice device, int status);

    void onScanResult(BluetoothDevice device, BleScanMessage message);

    void onDeviceRemoved(BluetoothDevice device);

    void onDescriptorWrite(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, boolean enabled);

    void onSppData(BluetoothDevice device, UUID uuid, byte[] data);

    void onMtuChanged(BluetoothDevice device, int mtu, int status);

    void onSppStatus(BluetoothDevice device, int status);
}
