/*
 * Builds the window backend that WindowSdk stores in its lazy value, depending on whether the
 * extensions WindowLayoutComponent loads through this package's class loader. It returns one of
 * three backend versions, chosen by the vendor API level. It returns null when no component is
 * available.
 */
package app.window.bridge;

import androidx.window.extensions.layout.WindowLayoutComponent;

import backends.ExtensionWindowBackendApi0;
import backends.ExtensionWindowBackendApi1;
import backends.ExtensionWindowBackendApi2;
import kotlin.jvm.functions.Function0;
import loading.ConsumerAdapter;
import kotlin.jvm.internal.Lambda;
import version.ExtensionsUtil;

public final class WindowBackendSupplier extends Lambda implements Function0 {
    public static final WindowBackendSupplier INSTANCE = new WindowBackendSupplier(0);

    @Override
    public final Object invoke() {
        try {
            ClassLoader loader = WindowApi.class.getClassLoader();
            SafeWindowLayoutComponentProvider extensions;
            if (loader != null) {
                extensions = new SafeWindowLayoutComponentProvider(loader, new ConsumerAdapter(loader));
            } else {
                extensions = null;
            }
            if (extensions != null) {
                WindowLayoutComponent component = extensions.getWindowLayoutComponent();
                if (component != null) {
                    ConsumerAdapter reflection = new ConsumerAdapter(loader);
                    // Pick the backend matching the available extensions API level
                    int version = ExtensionsUtil.safeVendorApiLevel();
                    // For example, level 3 selects the Api2 backend, level 1 selects the Api1
                    // backend with a reflection adapter, and level 0 falls through to Api0.
                    if (version >= 2) {
                        return new ExtensionWindowBackendApi2(component);
                    }
                    if (version == 1) {
                        return new ExtensionWindowBackendApi1(component, reflection);
                    }
                    return new ExtensionWindowBackendApi0();
                }
            }
        } catch (Throwable throwable) {
            WindowSdk sdk = WindowSdk.INSTANCE;
        }
        // Any Throwable is swallowed and also leads here, so callers must handle a null backend.
        return null;
    }

    public WindowBackendSupplier(int arity) {
        super(arity);
    }
}
