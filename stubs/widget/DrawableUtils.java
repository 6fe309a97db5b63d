package widget;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for androidx.appcompat's DrawableUtils.
 */
public final class DrawableUtils {
    public static final int[] EMPTY_STATE_SET = new int[0];

    /**
     * The library works around drawable faults of old Android versions here; the versions this
     * runs on have none, so nothing is changed.
     */
    public static void fixDrawable(Drawable drawable) {
    }

    /**
     * Maps the tintMode attribute's values to their modes.
     */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }
}
