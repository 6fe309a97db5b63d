/*
 * Wraps two platform calls whose constants exist only on newer releases, so callers must check the
 * SDK level first.
 */
package platform;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.IntentFilter;

import app.bluetooth2.BluetoothEventReceiver;

/** Calls of newer Android releases. */
public final class BluetoothHelper {
    private BluetoothHelper() {
    }

    /** API 33: a receiver of system broadcasts is registered as exported. */
    public static void registerReceiver(Context context, BluetoothEventReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets broadcasts from the system and from other apps reach the
        // receiver; newer releases expect the export choice to be stated at registration.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /** API 26: asks for the LE 2M PHY both ways. */
    public static void setPreferredPhy(BluetoothGatt gatt) {
        // Only a request: the controller may keep another PHY, and the outcome arrives through the
        // GATT callback's onPhyUpdate; the option value matters only for the coded PHY.
        gatt.setPreferredPhy(BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED);
    }
}
