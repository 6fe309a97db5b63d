package widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for androidx.appcompat's AppCompatDrawableManager: tints a drawable for a view state.
 */
public final class AppCompatDrawableManager {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        ColorStateList list = tint.tintList;
        if (list == null && tint.tintMode == null) {
            drawable.clearColorFilter();
            return;
        }
        // With a mode but no list, this stub sets a filter with color 0, while appcompat sets no
        // filter.
        int color = list == null ? 0 : list.getColorForState(state, 0);
        drawable.setColorFilter(appcompat.ResourceManagerInternal.getPorterDuffColorFilter(color, tint.tintMode == null ? DEFAULT_MODE : tint.tintMode));
    }
}
