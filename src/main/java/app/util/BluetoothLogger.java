/*
 * Static logger gated by one flag, writing each message under the prefixed tag with the method in
 * brackets.
 */
package app.util;

import android.util.Log;

/**
 * The connection layer's logger: each call names the tag, the method and the message. setLog and
 * setTagPrefix are looked up by reflection when the plugin configures the SDK logs.
 */
public final class BluetoothLogger {
    /**
     * Volatile, so setLog from any thread takes effect on every thread's next call.
     */
    public static volatile boolean enabled = true;
    public static volatile String tagPrefix = "";

    private BluetoothLogger() {
    }

    public static void setLog(boolean enable) {
        enabled = enable;
    }

    public static void setTagPrefix(String prefix) {
        // Null becomes empty, so the tag concatenation never yields "null" followed by the tag.
        tagPrefix = prefix == null ? "" : prefix;
    }

    public static void log(String tag, String method, String msg) {
        print(Log.VERBOSE, tag, method, msg);
    }

    public static void debug(String tag, String method, String msg) {
        print(Log.DEBUG, tag, method, msg);
    }

    public static void info(String tag, String method, String msg) {
        print(Log.INFO, tag, method, msg);
    }

    public static void warn(String tag, String method, String msg) {
        print(Log.WARN, tag, method, msg);
    }

    public static void error(String tag, String method, String msg) {
        print(Log.ERROR, tag, method, msg);
    }

    public static void error(String method, String msg) {
        // With an empty tag, the message goes under the prefix alone.
        print(Log.ERROR, "", method, msg);
    }

    private static void print(int priority, String tag, String method, String msg) {
        if (enabled) {
            // For example, prefix "App_", tag "Spp", method "connect" and msg "ok" log "[connect]
            // ok" under the tag App_Spp.
            Log.println(priority, tagPrefix + tag, "[" + method + "] " + msg);
        }
    }
}
