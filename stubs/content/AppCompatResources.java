package content;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for androidx.appcompat's AppCompatResources: drawables and colour lists by id, from
 * the context's theme.
 */
public final class AppCompatResources {
    public static Drawable getDrawable(Context context, int resId) {
        // The context loads the drawable directly, whereas androidx goes through its resource
        // manager, which can tint it.
        return context.getDrawable(resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return context.getColorStateList(resId);
    }
}
