package view;

import android.view.WindowInsets;

/**
 * Stand-in for androidx.core's WindowInsetsCompat: a window's insets, read through impl.
 */
public final class WindowInsetsCompat {
    public final WindowInsetsCompatImpl impl;

    public WindowInsetsCompat(WindowInsets insets) {
        this.impl = new WindowInsetsCompatImpl(insets);
    }
}
