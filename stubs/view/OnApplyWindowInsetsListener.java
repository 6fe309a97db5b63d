/*
 * Callback taking and returning this package's WindowInsetsCompat, not androidx.core's class.
 */
package view;

import android.view.View;

/**
 * Stand-in for androidx.core's OnApplyWindowInsetsListener.
 */
public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets);
}
