package app.window.bridge;

import androidx.window.extensions.layout.WindowLayoutComponent;

import loading.ClassLoaderAdapter;

/**
 * Stand-in for androidx.window's SafeWindowLayoutComponentProvider: the device's layout component,
 * found through its window extensions provider, or null when the device has none.
 */
public final class WindowExtensionsLoader {
    public static final String PROVIDER = "androidx.window.extensions.WindowExtensionsProvider";
    public final ClassLoader loader;
    public final ClassLoaderAdapter adapter;

    public WindowExtensionsLoader(ClassLoader loader, ClassLoaderAdapter adapter) {
        this.loader = loader;
        this.adapter = adapter;
    }

    public WindowLayoutComponent getLayoutComponent() {
        try {
            Object extensions = loader.loadClass(PROVIDER).getMethod("getWindowExtensions").invoke(null);
            Object component = extensions.getClass().getMethod("getWindowLayoutComponent").invoke(extensions);
            return component instanceof WindowLayoutComponent ? (WindowLayoutComponent) component : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
