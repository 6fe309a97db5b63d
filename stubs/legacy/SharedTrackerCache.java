package legacy;

import java.util.concurrent.locks.ReentrantLock;

import app.callbacks.DeviceInitListener;
import backends.WindowBackendFallback;

/**
 * Stand-in for androidx.window's SidecarWindowBackend, made once per process (instance, under
 * lock). A device's sidecar (compat) is not rebuilt: listeners hear a layout without display
 * features.
 */
public final class SharedTrackerCache extends WindowBackendFallback {
    public static volatile DeviceInitListener instance;
    public static final ReentrantLock lock = new ReentrantLock();
    public final LegacyBackendCompat compat;

    public SharedTrackerCache(LegacyBackendCompat compat) {
        this.compat = compat;
    }
}
