/*
 * Mutable per-device state kept by ProfileConnector.
 */
package app.profile;

import android.bluetooth.BluetoothDevice;

/** ProfileConnector's record of one classic device: its connection state (0, 1, 2). */
public final class DeviceProfileState {
    public final BluetoothDevice device;
    /**
     * Starts at 0 for a new record.
     */
    public int state;
    public boolean awaitingUuids;

    public DeviceProfileState(BluetoothDevice device, ProfileStateListener listener) {
        this.device = device;
    }
}
