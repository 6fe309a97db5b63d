/* Stands in for media3's LogSessionId check: isNone tells the unset id. */
package exoplayer;

import android.media.metrics.LogSessionId;

public final class LogSessionIds {
    public static boolean isNone(LogSessionId id) {
        return LogSessionId.LOG_SESSION_ID_NONE.equals(id);
    }
}
