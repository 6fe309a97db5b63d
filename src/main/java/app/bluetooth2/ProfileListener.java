/*
 * Routes profile events (A2DP, HFP, UUIDs, EDR) to its owner according to type. Type 0 forwards
 * every listed event to ConnectionManager's callbackManager; on EDR state 2 with reconnect
 * enabled, it also schedules a delayed reconnect message. Any other type feeds A2DP and HFP states
 * into SppConnectionManager.updateState. UUID and EDR events are forwarded only for type 0, and
 * service-connection changes are ignored.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;

import app.bluetooth.api.ProfileCallback;

import app.bluetooth.DeviceHistoryManager;

import app.ble.BleConnectParam;

import app.entity.DeviceRecord;

import app.util.BluetoothUtils;

/**
 *  ╭─────────────────────────────────────────────────────────────────╮
 *  │ @class  ProfileListener                                         │
 *  │─────────────────────────────────────────────────────────────────│
 *  │ @description  Profile 事件监听器（ACL 状态、UUID 更新等）。       │
 *  ╰─────────────────────────────────────────────────────────────────╯
 */
public final class ProfileListener implements ProfileCallback {

    public final BluetoothOperation owner;
    /**
     * Selects both the routing and the owner's expected class, ConnectionManager for 0 and
     * SppConnectionManager for the others.
     */
    public final int type;

    public ProfileListener(BluetoothOperation mgr, int type) {
        this.owner = mgr;
        this.type = type;
    }

    private void onDeviceStateChanged(BluetoothDevice device, int state) {}

    private void onUuidsChanged(BluetoothDevice device, ParcelUuid[] uuids) {}

    private void onProfileStateChanged(boolean success, int newState, BluetoothProfile proxy) {}

    private void onProfileProxyChanged(boolean success, int newState, BluetoothProfile proxy) {}

    @Override
    public void onServiceConnectionChanged(boolean connected, int profile, BluetoothProfile proxy) {
    }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int a2dpState) {
        // Type 0 owners must be ConnectionManager. Any other type casts the owner to
        // SppConnectionManager and fails with ClassCastException otherwise.
        switch (type) {
        case 0: ((ConnectionManager)owner).callbackManager.onA2dpStatus(device, a2dpState); break;
        default: SppConnectionManager.updateState(((SppConnectionManager)owner), device, BluetoothProfile.A2DP, a2dpState); break;
        }

    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int hfpState) {
        switch (type) {
        case 0: ((ConnectionManager)owner).callbackManager.onHfpStatus(device, hfpState); break;
        // This carries the HFP state, passed to SppConnectionManager under the HEADSET profile id.
        default: SppConnectionManager.updateState(((SppConnectionManager)owner), device, BluetoothProfile.HEADSET, hfpState); break;
        }
    }

    @Override
    public void onUuidsUpdated(BluetoothDevice device, ParcelUuid[] uuids) {
        // UUID updates are forwarded only for type 0; types 1, 2 and any other value drop them.
        switch (type) {
        case 0: ((ConnectionManager)owner).callbackManager.onBluetoothServiceUuids(device, uuids); break;
        case 1: break;
        case 2: break;
        }

    }

    @Override
    public void onEdrStatus(BluetoothDevice device, int state) {
        switch (this.type) {
        case 0:
            ConnectionManager mgr = ((ConnectionManager)owner);
            mgr.callbackManager.onEdrStatus(device, state);
            // Every state other than 2, and every state when reconnect is disabled, ends here
            // after the forward.
            if (state != 2 ||
                    !BleGlobals.option.connectParam.reconnect) {
                return;
            }

            BluetoothDevice connectedDevice = mgr.getConnectedDevice();
            DeviceHistoryManager history = mgr.historyManager;

            // 已经连接了其它设备
            if (connectedDevice != null &&
                    (device == null || !history.isSameDevice(connectedDevice.getAddress(), device.getAddress()))) {
                return;
            }

            // Reconnection needs a history record for the address; a null device yields no record,
            // so nothing is scheduled.
            DeviceRecord record = device == null ? null : history.getRecordByAddress(device.getAddress());

            if (record != null) {
                String address = record.address;
                BluetoothDevice remoteDevice = BluetoothUtils.getRemoteDevice(mgr.getContext(), address);
                if (remoteDevice != null) {
                    // Already connected to the record's device, so no reconnect is needed.
                    if (mgr.isConnected(remoteDevice)) {
                        return;
                    }
                    
                    // 移除之前重连的消息
                    Handler handler = mgr.handler;
                    // Cancelling any pending 28673 keeps at most one reconnect queued; the message
                    // carries the record's connectType in arg1 and the device as obj. A repeated
                    // state 2 within 800 ms pushes the reconnect back.
                    handler.removeMessages(28673);
                    Message message = handler.obtainMessage(28673, record.connectType, 0, remoteDevice);
                    handler.sendMessageDelayed(message, 800L);
                }
            }
            break;
        case 1:
            break;
        case 2:
            break;
        }
    }
}
