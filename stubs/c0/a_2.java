/* Stands in for media3's Log under its obfuscated name, handing on to media3-common's Log. */
package c0;

import androidx.media3.common.util.Log;

public final class a_2 {
    public static void r(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }

    public static void M(String tag, String message) {
        Log.w(tag, message);
    }
}
