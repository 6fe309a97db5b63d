package E;

import android.graphics.Insets;
import android.view.WindowInsets;

import graphics.InsetsPadding;

/**
 * Stand-in for androidx.core's WindowInsetsCompat implementation: the platform insets of the
 * types in a mask.
 */
public final class t0_2 {
    public final WindowInsets insets;

    public t0_2(WindowInsets insets) {
        this.insets = insets;
    }

    public InsetsPadding getInsets(int typeMask) {
        return padding(insets.getInsets(typeMask));
    }

    public InsetsPadding getInsetsIgnoringVisibility(int typeMask) {
        return padding(insets.getInsetsIgnoringVisibility(typeMask));
    }

    public static InsetsPadding padding(Insets insets) {
        return new InsetsPadding(insets.left, insets.top, insets.right, insets.bottom);
    }
}
