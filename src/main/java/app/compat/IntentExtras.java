/*
 * Extracts EXTRA_DEVICE from a Bluetooth broadcast intent.
 */
package app.compat;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;

/** Reads the Bluetooth device of a broadcast in the form each API level offers. */
public final class IntentExtras {
    private IntentExtras() {
    }

    public static BluetoothDevice getDeviceFromIntent(Intent intent) {
        // From Android 13 the typed overload is used, because the untyped one is deprecated there.
        // Both return null when the extra is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        }
        return intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
    }
}
