/* Stands in for media3's NetworkTypeObserver: its executor. */
package app.network;

import java.util.concurrent.Executor;

public final class NetworkMonitor {
    public Executor executor;
}
