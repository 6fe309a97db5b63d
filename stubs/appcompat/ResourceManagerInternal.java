package appcompat;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for androidx.appcompat's ResourceManagerInternal: drawables by id and the colour
 * filters that tint them.
 */
public final class ResourceManagerInternal {
    public static PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }

    /**
     * Gives the context's drawable untinted. appcompat's getDrawable applies the tint it keeps for
     * known resource ids.
     */
    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
