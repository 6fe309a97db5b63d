package view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * Stand-in for androidx.core's WindowInsetsCompat implementation: the platform insets of the
 * types in a mask.
 */
public final class WindowInsetsCompatImpl {
    public final WindowInsets insets;

    public WindowInsetsCompatImpl(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * androidx.core converts compat type bits to platform types first. This stub passes typeMask
     * straight through.
     */
    public Insets getInsets(int typeMask) {
        return Insets.toCompatInsets(insets.getInsets(typeMask));
    }

    public Insets getInsetsIgnoringVisibility(int typeMask) {
        return Insets.toCompatInsets(insets.getInsetsIgnoringVisibility(typeMask));
    }
}
