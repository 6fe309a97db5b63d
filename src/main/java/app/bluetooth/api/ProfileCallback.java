/*
 * onServiceConnectionChanged alone hands over a BluetoothProfile proxy, with the profile id and a
 * connected flag. The other four report a device with its UUIDs or an int status.
 */
package app.bluetooth.api;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;

/**
 * Listener of ProfileConnector's hub: profile proxies, A2DP and HFP states, service UUIDs and the
 * classic (EDR) connection status.
 */
public interface ProfileCallback {
    void onServiceConnectionChanged(boolean connected, int profile, BluetoothProfile proxy);

    void onA2dpStatus(BluetoothDevice device, int a2dpState);

    void onHfpStatus(BluetoothDevice device, int hfpState);

    void onUuidsUpdated(BluetoothDevice device, ParcelUuid[] uuids);

    void onEdrStatus(BluetoothDevice device, int edrStatus);
}
