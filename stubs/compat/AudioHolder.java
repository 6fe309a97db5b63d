package compat;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for androidx.core's ContextCompat.checkSelfPermission and
 * ActivityCompat.requestPermissions: both ask Android itself.
 */
public final class AudioHolder {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
