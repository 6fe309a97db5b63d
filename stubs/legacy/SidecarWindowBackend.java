package legacy;

import java.util.concurrent.locks.ReentrantLock;

import app.callbacks.DeviceInitListener;
import backends.ExtensionWindowBackendApi0;

/**
 * Stand-in for androidx.window's SidecarWindowBackend, made once per process (globalInstance,
 * under globalLock). A device's sidecar (compat) is not rebuilt: listeners hear a layout without
 * display features.
 */
public final class SidecarWindowBackend extends ExtensionWindowBackendApi0 {
    public static volatile DeviceInitListener globalInstance;
    public static final ReentrantLock globalLock = new ReentrantLock();
    public final SidecarCompat compat;

    public SidecarWindowBackend(SidecarCompat compat) {
        this.compat = compat;
    }
}
