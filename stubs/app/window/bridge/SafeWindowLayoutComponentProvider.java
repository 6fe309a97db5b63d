package app.window.bridge;

import androidx.window.extensions.layout.WindowLayoutComponent;

import loading.ConsumerAdapter;

/**
 * Stand-in for androidx.window's SafeWindowLayoutComponentProvider: the device's layout component,
 * found through its window extensions provider, or null when the device has none.
 */
public final class SafeWindowLayoutComponentProvider {
    public static final String PROVIDER = "androidx.window.extensions.WindowExtensionsProvider";
    public final ClassLoader loader;
    public final ConsumerAdapter adapter;

    public SafeWindowLayoutComponentProvider(ClassLoader loader, ConsumerAdapter adapter) {
        this.loader = loader;
        this.adapter = adapter;
    }

    /**
     * Only the instanceof check guards the result. androidx.window also checks by reflection that
     * the extension classes and the component have the methods it calls, and gives null when they
     * don't.
     */
    public WindowLayoutComponent getWindowLayoutComponent() {
        try {
            Object extensions = loader.loadClass(PROVIDER).getMethod("getWindowExtensions").invoke(null);
            Object component = extensions.getClass().getMethod("getWindowLayoutComponent").invoke(extensions);
            return component instanceof WindowLayoutComponent ? (WindowLayoutComponent) component : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
