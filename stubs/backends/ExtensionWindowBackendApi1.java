package backends;

import androidx.window.extensions.layout.WindowLayoutComponent;

import loading.ConsumerAdapter;

/**
 * Stand-in for androidx.window's backend over a vendor extension of API level 1. The device's
 * extension is not rebuilt: listeners hear a layout without display features.
 */
public final class ExtensionWindowBackendApi1 extends ExtensionWindowBackendApi0 {
    public final WindowLayoutComponent component;
    public final ConsumerAdapter adapter;

    public ExtensionWindowBackendApi1(WindowLayoutComponent component, ConsumerAdapter adapter) {
        this.component = component;
        this.adapter = adapter;
    }
}
