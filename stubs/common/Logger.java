/* Stands in for media3's Log.e under another name, handing on to media3-common's Log. */
package common;

import androidx.media3.common.util.Log;

public final class Logger {
    public static void log(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
