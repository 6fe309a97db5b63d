/*
 * Replays a GATT result that has only a status into a GattCallbackWrapper: kind 0 as service
 * discovery finishing, any other kind as a reliable write completing.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import app.bluetooth2.GattCallbackWrapper;

public final class GattStatusAction implements CallbackAction {
    public final int kind;
    public final BluetoothGatt gatt;
    public final int status;

    public GattStatusAction(BluetoothGatt gatt, int status, int kind) {
        this.kind = kind;
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public final void dispatch(Object target) {
        int callbackType = this.kind;
        // The target is cast first, so a target of another type throws ClassCastException before
        // either callback runs.
        BluetoothGattCallback gattCallback = (GattCallbackWrapper) target;
        switch (callbackType) {
            case 0:
                gattCallback.onServicesDiscovered(this.gatt, this.status);
                return;
            default:
                gattCallback.onReliableWriteCompleted(this.gatt, this.status);
                return;
        }
    }
}
