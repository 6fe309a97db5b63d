package e2;

import android.media.metrics.LogSessionId;

// Stands in for media3's PlayerId.LogSessionIdApi31 under its obfuscated name: b is the player's log
// session id, none until one is set.
public final class U_2 {
    public LogSessionId b = LogSessionId.LOG_SESSION_ID_NONE;
}
