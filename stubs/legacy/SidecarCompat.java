package legacy;

import android.content.Context;

/**
 * Stand-in for androidx.window's SidecarCompat: the older window sidecar of some devices, supported
 * only where the device ships its provider.
 */
public final class SidecarCompat {
    public static final String PROVIDER = "androidx.window.sidecar.SidecarProvider";
    public final Context context;

    public SidecarCompat(Context context) {
        this.context = context;
    }

    /**
     * Checks getSidecarImpl alone; androidx also verifies the sidecar interface's methods.
     */
    public boolean validateExtensionInterface() {
        try {
            Class.forName(PROVIDER).getMethod("getSidecarImpl", Context.class);
            return true;
        } catch (ReflectiveOperationException | LinkageError e) {
            return false;
        }
    }
}
