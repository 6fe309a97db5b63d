/*
 * Two static helpers: a runtime check for BLUETOOTH_CONNECT, and the monotonic clock used for task
 * timestamps.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

/**
 * The Bluetooth connect permission, and the one clock the connection layer stamps and compares its
 * task times with.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Below Android 12 the Bluetooth permissions are granted at install. */
    public static boolean hasConnectPermission(Context context) {
        // Short-circuits below API 31, where BLUETOOTH_CONNECT does not exist, so
        // checkSelfPermission runs only from Android 12.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    /** Milliseconds since boot, sleep included: unaffected by changes of the wall clock. */
    public static long elapsedMillis() {
        // Only the difference of two readings is meaningful; a reading is not a wall-clock time.
        return SystemClock.elapsedRealtime();
    }
}
