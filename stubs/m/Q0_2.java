package m;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for androidx.appcompat's ResourceManagerInternal: drawables by id and the colour
 * filters that tint them.
 */
public final class Q0_2 {
    public static PorterDuffColorFilter e(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }

    public Drawable c(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
