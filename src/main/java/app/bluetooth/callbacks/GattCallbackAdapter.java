package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import app.ble.BleScanMessage;
import app.bluetooth.api.GattCallback;
import app.entity.DeviceRecord;
import app.media2.TaggedPayload;

import java.util.UUID;

/**
 * [事件适配器]
 * 实现统一的事件接口，将回调参数封装为事件动作，并提交到事件调度器
 *
 */
public final class GattCallbackAdapter extends BaseEventManager implements GattCallback {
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
    public void onWriteResult(int status, BluetoothDevice device, UUID characteristic, UUID service, byte[] value) {
        postAction(new GattCharacteristicAction(device, characteristic, service, value, status, 1));
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, BleScanMessage message) {
        postAction(new DeviceValueAction(device, message, 0));
    }

    @Override public void onScanResult(BluetoothDevice device, BleScanMessage pairInfo) {
        postAction(new DeviceValueAction(device, pairInfo, 1));
    }

    @Override
    public void onAclDisconnected(BluetoothDevice device, int status) {
        // This adapter uses DeviceRcspEventAction codes 1 to 7, ProfileCallbackAdapter uses 8 to
        // 10 and AdvertiseCallbackAdapter uses 11, so each code appears once.
        postAction(new DeviceRcspEventAction(device, status, 7));
    }


    @Override
    public void onServiceData(BluetoothDevice device, UUID descriptor, byte[] characteristic) {
        // Type 0 makes GattReadEvent call onServiceData on the target with the same device, UUID
        // and bytes, in that order.
        postAction(new GattReadEvent(device, descriptor, characteristic, 0));
    }

    @Override
    public void onCharacteristicChanged(BluetoothDevice device, UUID descriptor, UUID characteristic, byte[] value) {
        postAction(new DeviceUuidPayloadAction(device, descriptor, characteristic, value, 1));
    }

    @Override
    public void onDescriptorWrite(BluetoothDevice device, UUID descriptor, UUID characteristic, boolean supported) {
        postAction(new DeviceUuidAction(device, descriptor, characteristic, supported, 1));
    }

    @Override public void onDeviceRemoved(BluetoothDevice device) {
        postAction(new DeviceCallbackAction(device, 1));
    }


    @Override
    public void onConnectionChanged(BluetoothDevice device, int state) {
        postAction(new DeviceRcspEventAction(device, state, 6));
    }

    @Override public void onMtuChanged(BluetoothDevice device, int mtu) {
        postAction(new DeviceRcspEventAction(device, mtu, 2));
    }


    @Override public void onDataBlockChanged(BluetoothDevice device, int txPhy, int rxPhy) {
        postAction(new DeviceIntPairAction(device, txPhy, rxPhy, 1));
    }

    @Override
    public void onAclReconnected(BluetoothDevice device, int status) {
        postAction(new DeviceRcspEventAction(device, status, 4));
    }

    @Override public void onDiscoveryStatus(boolean enabled, boolean scanning) {
        // BooleanPairAction code 1 is for scan state and 0 is for advertise state below; codes 2
        // and 3 belong to the scan and advertise adapters.
        postAction(new BooleanPairAction(1, enabled, scanning));
    }

    @Override public void onBondRemoved(BluetoothDevice device, int state){
        postAction(new DeviceRcspEventAction(device, state, 3));
    }

    @Override public void onAdapterStateChanged(TaggedPayload result) {
        // Type 0 routes to GattCallback.onAdapterStateChanged; ScanCallbackAdapter posts the same class with
        // type 1.
        postAction(new ScanResultEvent(result, 0));
    }

    @Override public void onBluetoothServiceUuids(BluetoothDevice device, ParcelUuid[] serviceUuids) {
        postAction(new DeviceUuidsAction(device, serviceUuids, 0));
    }

    @Override public void onBluetoothBondStatesChanged(BluetoothDevice device, int signalStrength) {
        postAction(new DeviceRcspEventAction(device, signalStrength, 1));
    }

    @Override public void onAdapterStatus(boolean enabled, boolean advertising) {
        postAction(new BooleanPairAction(0, enabled, advertising));
    }

    @Override public void onProfileChanged(int status, DeviceRecord record) {
        // The two-argument constructor sets type to 0, and dispatch calls onProfileChanged whatever the
        // type.
        postAction(new ProfileEvent(status, record));
    }

    @Override
    public void onPairingChanged(BluetoothDevice device, int status) {
        postAction(new DeviceRcspEventAction(device, status, 5));
    }
}
