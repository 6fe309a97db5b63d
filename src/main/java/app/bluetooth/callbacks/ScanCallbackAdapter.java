package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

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
    public void onScanStop(boolean enabled, boolean scanning) {
        // Code 2 keeps this apart from BooleanPairAction codes 0, 1 and 3, which the other
        // adapters use.
        postAction(new BooleanPairAction(2, enabled, scanning));
    }

    @Override
    public void onScanFailed(BluetoothDevice device, BleScanMessage message) {
        postAction(new DeviceValueAction(device, message, 3));
    }

    @Override
    public void onScanStart(BluetoothDevice device, BleScanMessage message) {
        postAction(new DeviceValueAction(device, message, 2));
    }

    @Override
    public void onScanBatch(TaggedPayload result) {
        // Type 1 makes ScanResultEvent call onScanBatch on a ScanCallback target.
        postAction(new ScanResultEvent(result, 1));
    }
}
