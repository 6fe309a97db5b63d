package version;

import app.window.bridge.SafeWindowLayoutComponentProvider;

/**
 * Stand-in for androidx.window's ExtensionsUtil: the vendor API level of the device's window
 * extensions, 0 when there are none.
 */
public final class ExtensionsUtil {
    public static int safeVendorApiLevel() {
        try {
            Object extensions = ExtensionsUtil.class.getClassLoader().loadClass(SafeWindowLayoutComponentProvider.PROVIDER).getMethod("getWindowExtensions").invoke(null);
            return (Integer) extensions.getClass().getMethod("getVendorApiLevel").invoke(extensions);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            return 0;
        }
    }
}
