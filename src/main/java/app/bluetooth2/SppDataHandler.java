/*
 * Receives SPP data for one SppConnectionManager. Each packet is logged under the manager's tag
 * with the device, the uuid and the formatted bytes, then passed to the manager's eventManager.
 * clearIfCurrent clears the manager's sppThread only when that thread's id matches, so a stale id
 * leaves a newer thread in place.
 */
package app.bluetooth2;

import app.util.BluetoothLogger;
import bytes.ByteFormatter;

import android.bluetooth.BluetoothDevice;

import java.util.Locale;
import java.util.UUID;

public final class SppDataHandler {


    public final SppConnectionManager owner;
    public SppDataHandler(SppConnectionManager sppManager) {
        this.owner = sppManager;
    }

    public void clearIfCurrent(long id) {
        Thread cur = owner.sppThread;
        if (cur != null && cur.getId() == id) {
            owner.sppThread = null;
        }
    }
    public void handleSppData(BluetoothDevice device, UUID service, byte[] data) {
        String tag = owner.tag;
        Locale loc = Locale.ENGLISH;

        String payload = ByteFormatter.format(data);
        BluetoothLogger.debug(tag, "onRecvSppData", "<<< device: " + device + ", uuid: " + service + ", \ndata: [" + payload + "]");

        owner.eventManager.onDataReceived(device, service, data);
    }
}
