/*
 * Turns each ProfileCallback notification into a callback action and submits it through
 * postAction, inherited from BaseEventManager, so listeners get the event from that manager rather
 * than directly. Device status callbacks all use DeviceRcspEventAction and differ only in the
 * integer type code passed with it. Service connection changes travel as ProfileConnectEvent.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;

import app.bluetooth.api.ProfileCallback;

/**
 * [事件适配器]
 * 实现统一的事件接口，将回调参数封装为事件动作，并提交到事件调度器
 *
 */
public final class ProfileCallbackAdapter extends BaseEventManager implements ProfileCallback {
    @Override
    public IntentFilter createFilter() {
        // No IntentFilter is supplied; getType also returns 0 and release does nothing.
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void release() {
    }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int state) {
        postAction(new DeviceRcspEventAction(device, state, 9));
    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int state) {
        postAction(new DeviceRcspEventAction(device, state, 10));
    }

    @Override
    public void onServiceConnectionChanged(boolean connected, int profile, BluetoothProfile proxy) {
        postAction(new ProfileConnectEvent(connected, profile, proxy));
    }

    @Override
    public void onEdrStatus(BluetoothDevice device, int state) {
        postAction(new DeviceRcspEventAction(device, state, 8));
    }

    @Override
    public void onUuidsUpdated(BluetoothDevice device, ParcelUuid[] serviceUuids) {
        // Type 1 keeps these UUIDs apart from the GATT adapter's type 0 and the pair
        // adapter's type 2.
        postAction(new DeviceUuidsAction(device, serviceUuids, 1));
    }
}
