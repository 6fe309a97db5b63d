/*
 * Bridges ConnectionCallback calls into BaseEventManager's posting. Each method packs its
 * arguments and a small code into an action object and hands it to postAction, so the real
 * listeners run later through the action's dispatch rather than inside the caller. The adapter
 * keeps no state of its own and supplies no intent filter. Because one action class serves several
 * methods, the code is what tells dispatch which callback to call, so a code must not be reused
 * for a different method.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import app.ble.BleScanMessage;
import app.bluetooth.api.ConnectionCallback;
import app.entity.DeviceRecord;
import app.media2.TaggedPayload;

import java.util.UUID;

/**
 * [事件适配器]
 * 实现统一的事件接口，将回调参数封装为事件动作，并提交到事件调度器
 *
 */
public final class ConnectionCallbackAdapter extends BaseEventManager implements ConnectionCallback {
    /**
     * No intent filter is returned, since every event reaches this adapter as a method call.
     */
    @Override
    public IntentFilter createFilter() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void release() {
    }

    /**
     * Each callback becomes an action and is posted; the last constructor argument is the code
     * that picks the callback at dispatch time.
     */
    @Override
    public void onWriteResult(int status, BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        // status moves to fifth place in the action, after the bytes, although it comes first in
        // the callback; code 1 selects the write-result path.
        postAction(new GattCharacteristicAction(device, serviceUuid, characteristicUuid, data, status, 1));
    }

    /**
     * Codes 0 and 1 of DeviceValueAction separate a found device from a scan result; both carry
     * the same device and message.
     */
    @Override
    public void onDeviceFound(BluetoothDevice device, BleScanMessage message) {
        postAction(new DeviceValueAction(device, message, 0));
    }

    @Override public void onScanResult(BluetoothDevice device, BleScanMessage message) {
        postAction(new DeviceValueAction(device, message, 1));
    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) {
        // This adapter uses DeviceRcspEventAction codes 1 to 7, ProfileCallbackAdapter uses 8 to
        // 10 and PairCallbackAdapter uses 11, so each code appears once.
        postAction(new DeviceRcspEventAction(device, status, 7));
    }


    @Override
    public void onSppData(BluetoothDevice device, UUID uuid, byte[] data) {
        // Type 0 makes SppDataEvent call onSppData on the target with the same device, UUID
        // and bytes, in that order.
        postAction(new SppDataEvent(device, uuid, data, 0));
    }

    /**
     * Code 1 is what DeviceUuidPayloadAction's dispatch uses to choose this event; the data array
     * is passed on as the same reference.
     */
    @Override
    public void onCharacteristicChanged(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        postAction(new DeviceUuidPayloadAction(device, serviceUuid, characteristicUuid, data, 1));
    }

    @Override
    public void onDescriptorWrite(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, boolean enabled) {
        postAction(new DeviceUuidAction(device, serviceUuid, characteristicUuid, enabled, 1));
    }

    /**
     * DeviceCallbackAction carries only the device, with code 1 standing for removal here.
     */
    @Override public void onDeviceRemoved(BluetoothDevice device) {
        postAction(new DeviceCallbackAction(device, 1));
    }


    /**
     * DeviceRcspEventAction codes in this adapter: 1 BLE connection, 2 SPP, 3 bond, 4 A2DP, 5 EDR,
     * 6 connection, 7 HFP.
     */
    @Override
    public void onConnectionChanged(BluetoothDevice device, int state) {
        postAction(new DeviceRcspEventAction(device, state, 6));
    }

    @Override public void onSppStatus(BluetoothDevice device, int status) {
        postAction(new DeviceRcspEventAction(device, status, 2));
    }


    /**
     * mtu precedes status, as in the callback. Code 1 here differs from the code 0 that
     * BleConnectionManager.handleMtuChanged posts for its own listeners.
     */
    @Override public void onMtuChanged(BluetoothDevice device, int mtu, int status) {
        postAction(new DeviceIntPairAction(device, mtu, status, 1));
    }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) {
        postAction(new DeviceRcspEventAction(device, status, 4));
    }

    @Override public void onDiscoveryStatus(boolean ble, boolean discovering) {
        // BooleanPairAction code 1 is for the discovery status and 0 for the adapter status below;
        // codes 2 and 3 belong to the scan and pair adapters.
        postAction(new BooleanPairAction(1, ble, discovering));
    }

    @Override public void onBondStatus(BluetoothDevice device, int bondState){
        postAction(new DeviceRcspEventAction(device, bondState, 3));
    }

    @Override public void onBondFailed(TaggedPayload error) {
        // Type 0 routes to ConnectionCallback.onBondFailed; ScanCallbackAdapter posts the same
        // class with type 1.
        postAction(new ScanResultEvent(error, 0));
    }

    /**
     * Type 0 is this adapter's DeviceUuidsAction type; PairCallbackAdapter posts type 2 for its
     * UUID event.
     */
    @Override public void onBluetoothServiceUuids(BluetoothDevice device, ParcelUuid[] serviceUuids) {
        postAction(new DeviceUuidsAction(device, serviceUuids, 0));
    }

    @Override public void onBleConnectionStatus(BluetoothDevice device, int status) {
        postAction(new DeviceRcspEventAction(device, status, 1));
    }

    @Override public void onAdapterStatus(boolean enabled, boolean hasBle) {
        postAction(new BooleanPairAction(0, enabled, hasBle));
    }

    @Override public void onHistoryChanged(int change, DeviceRecord record) {
        // The two-argument constructor sets type to 0, and dispatch calls onHistoryChanged whatever
        // the type.
        postAction(new ProfileEvent(change, record));
    }

    @Override
    public void onEdrStatus(BluetoothDevice device, int status) {
        postAction(new DeviceRcspEventAction(device, status, 5));
    }
}
