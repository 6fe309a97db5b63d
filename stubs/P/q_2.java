package P;

import android.content.pm.ProviderInfo;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for androidx.emoji2's font request loader: the provider it asks, a lock (d) and the
 * executor (f). Fetching the font from the provider is not rebuilt: a load waits in pending.
 */
public final class q_2 {
    public final ProviderInfo provider;
    public final Object d = new Object();
    public ThreadPoolExecutor f;
    public l_2 pending;

    public q_2(ProviderInfo provider) {
        this.provider = provider;
    }

    public void a(l_2 callback) {
        synchronized (d) {
            pending = callback;
        }
    }
}
