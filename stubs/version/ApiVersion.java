package version;

import app.window.bridge.WindowExtensionsLoader;

/**
 * Stand-in for androidx.window's ExtensionsUtil: the vendor API level of the device's window
 * extensions, 0 when there are none.
 */
public final class ApiVersion {
    public static int level() {
        try {
            Object extensions = ApiVersion.class.getClassLoader().loadClass(WindowExtensionsLoader.PROVIDER).getMethod("getWindowExtensions").invoke(null);
            return (Integer) extensions.getClass().getMethod("getVendorApiLevel").invoke(extensions);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            return 0;
        }
    }
}
