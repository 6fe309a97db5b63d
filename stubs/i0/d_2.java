/* Stands in for media3's DefaultAnalyticsCollector: its player, media-period tracker and listeners. */
package i0;

import app.bluetooth.DeviceHistoryManager;

public final class d_2 {
    public h0.z_2 g;
    public DeviceHistoryManager d;
    public Listeners f;

    public interface Listeners {
        void a(i listener);
    }
}
