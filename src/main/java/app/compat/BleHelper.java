/*
 * Configures a ScanSettings builder for extended advertising.
 */
package app.compat;

import android.bluetooth.le.ScanSettings;

/** Scan options from Android 8.0: extended adverts too, on every PHY the adapter supports. */
public final class BleHelper {
    public static void configureBuilder(ScanSettings.Builder builder) {
        // Both setters need API 26, so callers must check the version first.
        builder.setLegacy(false).setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
    }
}
