package backends;

import androidx.window.extensions.layout.WindowLayoutComponent;

/**
 * Stand-in for androidx.window's backend over a vendor extension of API level 2 or more. The
 * device's extension is not rebuilt: listeners hear a layout without display features.
 */
public final class ExtensionWindowBackendApi2 extends ExtensionWindowBackendApi0 {
    public final WindowLayoutComponent component;

    public ExtensionWindowBackendApi2(WindowLayoutComponent component) {
        this.component = component;
    }
}
