/* Stands in for media3's NetworkTypeObserver: its executor. */
package mediacommon.util;

import java.util.concurrent.Executor;

public final class NetworkTypeObserver {
    public Executor executor;
}
