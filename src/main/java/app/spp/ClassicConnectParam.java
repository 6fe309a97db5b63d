/*
 * Classic SPP connect settings with their defaults.
 */
package app.spp;

import java.util.UUID;

import app.param.ConnectParam;
import bluetooth.uuids.BluetoothUuids;

/** SPP connect parameters: the RFCOMM service UUID and how often a timed-out connect is retried. */
public final class ClassicConnectParam extends ConnectParam {
    /**
     * The serial port UUID by default; UuidState queues this UUID first.
     */
    public UUID uuid = BluetoothUuids.SERIAL_PORT_SERVICE;
    public int retryLimit = 1;
    public long timeout = 20000L;

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public int getPhyOption() {
        // Classic links have no PHY option, so this is always 0.
        return 0;
    }

    @Override
    public String toString() {
        return "ClassicConnectParam{uuid=" + uuid + ", retryLimit=" + retryLimit + ", timeout=" + timeout + "}";
    }
}
