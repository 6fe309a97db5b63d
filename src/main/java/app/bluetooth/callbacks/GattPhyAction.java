/*
 * Replays a PHY result into a GattCallbackWrapper: kind 0 as a PHY update and any other kind as a
 * PHY read, with status, TX PHY and RX PHY in that order.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import app.bluetooth2.GattCallbackWrapper;

public final class GattPhyAction implements CallbackAction {
    public final int kind;
    public final BluetoothGatt gatt;
    public final int status;
    public final int txPhy;
    public final int rxPhy;

    public GattPhyAction(BluetoothGatt gatt, int status, int txPhy, int rxPhy, int kind) {
        this.kind = kind;
        this.gatt = gatt;
        this.status = status;
        this.txPhy = txPhy;
        this.rxPhy = rxPhy;
    }

    @Override
    public final void dispatch(Object target) {
        int type = this.kind;
        // The cast precedes the switch, so a target that is not a wrapper fails whatever the kind.
        BluetoothGattCallback callback = (GattCallbackWrapper) target;
        switch (type) {
            case 0:
                int tx = this.txPhy;
                int rx = this.rxPhy;
                callback.onPhyUpdate(this.gatt, this.status, tx, rx);
                return;
            default:
                int readTx = this.txPhy;
                int readRx = this.rxPhy;
                callback.onPhyRead(this.gatt, this.status, readTx, readRx);
        }
    }
}
