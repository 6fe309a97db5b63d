package app.bluetooth.api;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;

/**
 * Listener of ProfileConnector's hub: profile proxies, A2DP and HFP states, service UUIDs and the
 * classic (EDR) connection status.
 */
public interface ProfileCallback {
    void onConnectionStateChanged(boolean connected, int profile, BluetoothProfile proxy);

    void onAclConnected(BluetoothDevice device, int a2dpState);

    void onAclDisconnected(BluetoothDevice device, int hfpState);

    void onUuidsUpdated(BluetoothDevice device, ParcelUuid[] uuids);

    void onBondBonded(BluetoothDevice device, int edrStatus);
}
