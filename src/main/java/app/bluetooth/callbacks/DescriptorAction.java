/*
 * Replays a stored descriptor result into a GattCallbackWrapper: kind 0 as a descriptor read and
 * any other kind as a descriptor write, with gatt, descriptor and status passed unchanged.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattDescriptor;

import app.bluetooth2.GattCallbackWrapper;

public final class DescriptorAction implements CallbackAction {
    public final int kind;
    public final BluetoothGatt gatt;
    public final BluetoothGattDescriptor descriptor;
    public final int status;

    public DescriptorAction(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, int kind) {
        this.kind = kind;
        this.gatt = gatt;
        this.descriptor = descriptor;
        this.status = status;
    }

    @Override
    public final void dispatch(Object target) {
        int type = this.kind;
        // The cast happens before the switch, so a target that is not a wrapper fails whatever the
        // kind.
        BluetoothGattCallback callback = (GattCallbackWrapper) target;
        switch (type) {
            case 0:
                BluetoothGattDescriptor descriptor = this.descriptor;
                int status = this.status;
                callback.onDescriptorRead(this.gatt, descriptor, status);
                return;
            default:
                callback.onDescriptorWrite(this.gatt, this.descriptor, this.status);
        }
    }
}
