/*
 * Packs one profile disconnect into a Runnable so that it can be posted and run later; run always
 * passes reason 0 to the connector.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;

/** Ends one classic profile of a device: kind 2 A2DP, any other kind HFP. */
public final class DisconnectAction implements Runnable {
    public final ProfileConnector connector;
    public final BluetoothDevice device;
    public final int kind;

    public DisconnectAction(ProfileConnector connector, BluetoothDevice device, int kind) {
        this.connector = connector;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            // disconnectA2dp also reports EDR status 0 unless HFP is still connected.
            connector.disconnectA2dp(device, 0);
        } else {
            connector.disconnectHfp(device, 0);
        }
    }
}
