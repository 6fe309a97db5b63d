package view;

import android.view.WindowInsets;

import E.t0_2;

/**
 * Stand-in for androidx.core's WindowInsetsCompat: a window's insets, read through impl.
 */
public final class InsetsSnapshot {
    public final t0_2 impl;

    public InsetsSnapshot(WindowInsets insets) {
        this.impl = new t0_2(insets);
    }
}
