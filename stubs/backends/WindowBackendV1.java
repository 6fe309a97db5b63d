package backends;

import androidx.window.extensions.layout.WindowLayoutComponent;

import loading.ClassLoaderAdapter;

/**
 * Stand-in for androidx.window's backend over a vendor extension of API level 1. The device's
 * extension is not rebuilt: listeners hear a layout without display features.
 */
public final class WindowBackendV1 extends WindowBackendFallback {
    public final WindowLayoutComponent component;
    public final ClassLoaderAdapter adapter;

    public WindowBackendV1(WindowLayoutComponent component, ClassLoaderAdapter adapter) {
        this.component = component;
        this.adapter = adapter;
    }
}
