/*
 * Holds process-wide static Bluetooth state: an application context, the active scan option and a
 * volatile ready flag.
 */
package app.bluetooth2;

import app.scan.BluetoothOption;
import app.util.BluetoothLogger;

import android.content.Context;

public abstract class BleGlobals {

    public static Context appContext;
    public static BluetoothOption option = BluetoothOption.createDefault();
    public static volatile boolean ready;

    /**
     * Logs the new option, then replaces the shared default.
     */
    public static void setOption(BluetoothOption option) {
        BluetoothLogger.info("k", "setOption", "" + option);
        BleGlobals.option = option;
    }
}
