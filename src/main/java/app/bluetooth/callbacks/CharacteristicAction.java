/*
 * Stores a GATT handle, a characteristic, a status and a kind, and replays them into a
 * GattCallbackWrapper through the matching BluetoothGattCallback method.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import app.bluetooth2.GattCallbackWrapper;

/**
 * Kind 0 reports a characteristic write, kind 2 a notification; every other kind reports a read.
 */
public final class CharacteristicAction implements CallbackAction {
    public final int kind;
    public final BluetoothGatt gatt;
    public final BluetoothGattCharacteristic characteristic;
    public final int status;

    public CharacteristicAction(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status, int kind) {
        this.kind = kind;
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.status = status;
    }

    @Override
    public final void dispatch(Object target) {
        int type = this.kind;
        // The cast comes before the switch, so a target that is not a GattCallbackWrapper fails
        // for every kind.
        BluetoothGattCallback callback = (GattCallbackWrapper) target;
        switch (type) {
            case 0:
                callback.onCharacteristicWrite(this.gatt, this.characteristic, this.status);
                return;
            // The changed-characteristic callback takes no status, so status is dropped for kind
            // 2.
            case 2:
                callback.onCharacteristicChanged(this.gatt, this.characteristic);
                return;
            // Kind 1 and any value other than 0 or 2 are reported as a read.
            default:
                callback.onCharacteristicRead(this.gatt, this.characteristic, this.status);
        }
    }
}
