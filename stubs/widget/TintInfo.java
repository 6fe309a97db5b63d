package widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Stand-in for androidx.appcompat's TintInfo: a tint list and mode set on a view.
 */
public final class TintInfo {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
}
