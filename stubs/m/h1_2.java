package m;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/**
 * Stand-in for androidx.appcompat's ThemeUtils: theme colours by attribute and the view states
 * that colour lists are built for (b disabled, c focused, d pressed, e checked, f any).
 */
public final class h1_2 {
    public static final int[] b = {-android.R.attr.state_enabled};
    public static final int[] c = {android.R.attr.state_focused};
    public static final int[] d = {android.R.attr.state_pressed};
    public static final int[] e = {android.R.attr.state_checked};
    public static final int[] f = new int[0];

    /**
     * The theme's colour for attr, or 0 when the theme has none.
     */
    public static int c(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[] {attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    public static ColorStateList d(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[] {attr});
        try {
            return array.getColorStateList(0);
        } finally {
            array.recycle();
        }
    }

    /**
     * The colour for attr as a disabled control shows it: the list's disabled colour, or the plain
     * colour faded by the theme's disabledAlpha.
     */
    public static int b(Context context, int attr) {
        ColorStateList list = d(context, attr);
        if (list != null && list.isStateful()) {
            return list.getColorForState(b, list.getDefaultColor());
        }
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.disabledAlpha});
        float alpha;
        try {
            alpha = array.getFloat(0, 0.5f);
        } finally {
            array.recycle();
        }
        int color = c(context, attr);
        return (color & 0xffffff) | (Math.round((color >>> 24) * alpha) << 24);
    }
}
