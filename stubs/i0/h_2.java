/* Stands in for media3's LogSessionId check: w tells the unset id. */
package i0;

import android.media.metrics.LogSessionId;

public final class h_2 {
    public static boolean w(LogSessionId id) {
        return LogSessionId.LOG_SESSION_ID_NONE.equals(id);
    }
}
