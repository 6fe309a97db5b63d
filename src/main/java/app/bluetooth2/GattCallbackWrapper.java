/*
 * Empty GATT callback that only holds a reference to its owning ConnectionManager.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothGattCallback;

public final class GattCallbackWrapper extends BluetoothGattCallback {
    public final ConnectionManager owner;

    public GattCallbackWrapper(ConnectionManager owner) { this.owner = owner; }
}
