/*
 * Forwards BleScanManager's listener events to ConnectionManager.callbackManager: first sightings
 * go to onDeviceFound, updates to onScanResult and errors to onDiscoveryStatus. When a discovery
 * start is reported with connect permission, it also reports bonded devices as found. A bonded
 * device is reported only if it has a history record, is not connected and is not already in the
 * scanned list; each is sent as a message built from its record.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.api.ScanCallback;

import app.media2.TaggedPayload;

import app.ble.BleScanMessage;

import app.entity.DeviceRecord;

import app.bluetooth.DeviceHistoryManager;

import app.permission.PermissionUtils;

import app.util.BluetoothUtils;

/**
 *  ╭─────────────────────────────────────────────────────────────────╮
 *  │ @class  ScanEventRelay                                          │
 *  │─────────────────────────────────────────────────────────────────│
 *  │ @description  扫描阶段事件转发器。把来自 scanner 层的事件        │
 *  │              转发给 callbackManager。                           │
 *  ╰─────────────────────────────────────────────────────────────────╯
 */
public final class ScanEventRelay implements ScanCallback {

    public final ConnectionManager owner;

    public ScanEventRelay(ConnectionManager owner) { this.owner = owner; }

    @Override
    public void onDeviceUpdated(BluetoothDevice device, BleScanMessage message) {
        owner.callbackManager.onScanResult(device, message);
    }

    @Override
    public void onDeviceAdded(BluetoothDevice device, BleScanMessage message) {
        owner.callbackManager.onDeviceFound(device, message);
    }

    @Override
    public void onScanError(TaggedPayload errorInfo) {
        // Every error is reported as a BLE-side status, with start set only when the error number
        // is 7.
        owner.callbackManager.onDiscoveryStatus(true, errorInfo.number == 7);
    }

    @Override
    public void onDiscoveryStatusChanged(boolean doesSearchDevice, boolean start) {
        final ConnectionManager mgr = owner;
        mgr.callbackManager.onDiscoveryStatus(doesSearchDevice, start);
        if (start &&
                PermissionUtils.hasConnectPermission(BleGlobals.appContext)) {
            for (BluetoothDevice device :
                    BluetoothUtils.getBondedDevices(BleGlobals.appContext)) {
                int type = device.getType();
                // Bonded devices of unknown type are skipped.
                if (type == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                    continue;
                }

                if (mgr.isConnected(device)) {
                    continue;
                }

                // The scanned addresses are rebuilt into BluetoothDevice objects for each bonded
                // device; contains works because BluetoothDevice equality compares addresses.
                BleScanManager manager = mgr.scanner;
                List<BluetoothDevice> devices = new ArrayList<>();
                for (BleScanMessage message :
                        manager.scannedDevices) {
                    String deviceAddress = message.deviceAddress;
                    devices.add(BluetoothUtils.getRemoteDevice(manager.getContext(), deviceAddress));
                }
                if (devices.contains(device)) {
                    continue;
                }

                // 找出设备记录
                DeviceHistoryManager historyManager = mgr.historyManager;
                DeviceRecord record = historyManager.getRecordByAddress(device.getAddress());

                if (record == null) {
                    continue;
                }

                // Connection is checked again using the address stored in the record.
                BluetoothDevice remoteDevice = BluetoothUtils.getRemoteDevice(BleGlobals.appContext, record.address);
                if(mgr.isConnected(remoteDevice)){
                    continue;
                }

                // 经典类型 不处理
                if (doesSearchDevice && BluetoothDevice.DEVICE_TYPE_CLASSIC == type) continue;

                // BLE类型 不处理
                if (!doesSearchDevice && BluetoothDevice.DEVICE_TYPE_LE == type) continue;

                // BLE discovery (doesSearchDevice true) has skipped classic-only devices and
                // classic discovery has skipped LE-only ones, so dual-mode devices pass both.
                // Connect types 1 to 3 put mappedAddress in the message and address in the name,
                // and other types swap them. Example: connectType 2 gives message address =
                // mappedAddress and deviceName = address.
                String address = record.address;
                switch (record.connectType) {
                    case 1:
                    case 2:
                    case 3:
                        address = record.mappedAddress;
                        break;
                    default:
                        address = record.address;
                }
                // The message is marked connectable and typed with the record's connectType, and
                // it is reported with the bonded device rather than the record's remote device.
                BleScanMessage message = new BleScanMessage(address);
                message.isEnableConnect = true;

                String deviceName;
                switch (record.connectType) {
                    case 1:
                    case 2:
                    case 3:
                        deviceName = record.address;
                        break;
                    default:
                        deviceName = record.mappedAddress;
                }
                message.advMessage.deviceName = deviceName;
                message.advMessage.deviceType = record.connectType;

                mgr.callbackManager.onDeviceFound(device, message);
            }
        }
    }
}
