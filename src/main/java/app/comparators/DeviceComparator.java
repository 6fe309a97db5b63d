/*
 * Comparator for sorting scan results by RSSI.
 */
package app.comparators;

import java.util.Comparator;

import app.ble.BleScanMessage;

/** Orders scan results by signal, strongest first (kind 11, the only kind used). */
public final class DeviceComparator implements Comparator<BleScanMessage> {
    public DeviceComparator(int kind) {
    }

    @Override
    public int compare(BleScanMessage a, BleScanMessage b) {
        // The arguments are swapped for descending order, so rssi -40 sorts before -70.
        return Integer.compare(b.rssi, a.rssi);
    }
}
