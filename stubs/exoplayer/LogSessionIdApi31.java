package exoplayer;

import android.media.metrics.LogSessionId;

// Stands in for media3's PlayerId.LogSessionIdApi31: the player's log session id, none until one
// is set.
public final class LogSessionIdApi31 {
    public LogSessionId logSessionId = LogSessionId.LOG_SESSION_ID_NONE;
}
