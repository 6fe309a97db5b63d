package app.window.bridge;

import androidx.window.extensions.layout.WindowLayoutComponent;

import backends.WindowBackendFallback;
import backends.WindowBackendV1;
import backends.WindowBackendV2;
import kotlin.jvm.functions.Function0;
import loading.ClassLoaderAdapter;
import kotlin.jvm.internal.Lambda;
import version.ApiVersion;

/**
 * Producer that supplies the value for WindowSdk.backendLazy. It returns an extensions-based
 * backend, or null when none can be built.
 */
public final class WindowBackendSupplier extends Lambda implements Function0 {
    public static final WindowBackendSupplier INSTANCE = new WindowBackendSupplier(0);

    @Override
    public final Object invoke() {
        // Any Throwable, including missing extension classes, is swallowed so the caller gets null
        // and falls back to the legacy backend.
        try {
            ClassLoader loader = WindowApi.class.getClassLoader();
            WindowExtensionsLoader extensions;
            if (loader != null) {
                ClassLoaderAdapter reflection = new ClassLoaderAdapter(loader);
                extensions = new WindowExtensionsLoader(loader, reflection);
            } else {
                extensions = null;
            }
            if (extensions != null) {
                WindowLayoutComponent component = extensions.getLayoutComponent();
                if (component != null) {
                    ClassLoaderAdapter reflection = new ClassLoaderAdapter(loader);
                    // Pick the backend matching the available extensions API level
                    int version = ApiVersion.level();
                    // A level of 2 or higher uses V2. Exactly 1 uses V1 with reflection. Any lower
                    // level gets the fallback backend.
                    if (version >= 2) {
                        return new WindowBackendV2(component);
                    }
                    if (version == 1) {
                        return new WindowBackendV1(component, reflection);
                    }
                    return new WindowBackendFallback();
                }
            }
        } catch (Throwable throwable) {
            WindowSdk sdk = WindowSdk.INSTANCE;
        }
        // Reached when there is no class loader, no layout component, or a failure.
        return null;
    }

    public WindowBackendSupplier(int arity) {
        super(arity);
    }
}
