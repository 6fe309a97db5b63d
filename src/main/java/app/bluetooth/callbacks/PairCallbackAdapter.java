/*
 * Implements BluetoothCallback by wrapping each event in an action and posting it. Adapter status
 * becomes a BooleanPairAction, UUIDs a DeviceUuidsAction, bond state a DeviceRcspEventAction and
 * bond failures a BondFailedEvent. It keeps no state, and its codes differ from the other
 * adapters' so dispatch can tell its events apart.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import app.bluetooth.api.BluetoothCallback;
import app.bluetooth.events.BondFailedEvent;
import app.media2.TaggedPayload;

/**
 * [事件适配器]
 * 实现统一的事件接口，将回调参数封装为事件动作，并提交到事件调度器
 *
 */
public final class PairCallbackAdapter extends BaseEventManager implements BluetoothCallback {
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

    @Override
    public void onAdapterStatus(boolean enabled, boolean hasBle) {
        // Code 3 is this adapter's BooleanPairAction code; 0 to 2 belong to the other adapters.
        postAction(new BooleanPairAction(3, enabled, hasBle));
    }

    @Override
    public void onDeviceUuids(BluetoothDevice device, ParcelUuid[] serviceUuids) {
        // Type 2 marks these UUIDs as the pair adapter's; types 0 and 1 are used by the other
        // adapters.
        postAction(new DeviceUuidsAction(device, serviceUuids, 2));
    }

    @Override public void onBondStatus(BluetoothDevice device, int bondState) {
        // Code 11 is the highest DeviceRcspEventAction code used by the adapters.
        postAction(new DeviceRcspEventAction(device, bondState, 11));
    }

    /**
     * The device is kept alongside the error, unlike ConnectionCallback.onBondFailed, which
     * carries only the error.
     */
    @Override
    public void onBondFailed(BluetoothDevice device, TaggedPayload error) {
        postAction(new BondFailedEvent(2, device, error));
    }
}
