/*
 * Wraps each ScanCallback notification in a callback action and submits it through postAction from
 * BaseEventManager. Discovery status becomes a BooleanPairAction, and device additions and updates
 * become a DeviceValueAction that differs only in type code 3 or 2. Scan errors become a
 * ScanResultEvent.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

import app.ble.BleScanMessage;
import app.bluetooth.api.ScanCallback;
import app.media2.TaggedPayload;

/**
 * [事件适配器]
 * 实现统一的事件接口，将回调参数封装为事件动作，并提交到事件调度器
 *
 */
public final class ScanCallbackAdapter extends BaseEventManager implements ScanCallback {
    @Override
    public IntentFilter createFilter() {
        // No IntentFilter is supplied; getType returns 0 and release is empty.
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
    public void onDiscoveryStatusChanged(boolean enabled, boolean scanning) {
        postAction(new BooleanPairAction(2, enabled, scanning));
    }

    @Override
    public void onDeviceAdded(BluetoothDevice device, BleScanMessage message) {
        postAction(new DeviceValueAction(device, message, 3));
    }

    @Override
    public void onDeviceUpdated(BluetoothDevice device, BleScanMessage message) {
        postAction(new DeviceValueAction(device, message, 2));
    }

    @Override
    public void onScanError(TaggedPayload result) {
        // Type 1 makes ScanResultEvent call onScanError on a ScanCallback target.
        postAction(new ScanResultEvent(result, 1));
    }
}
