package view;

import android.view.View;

/**
 * Stand-in for androidx.core's OnApplyWindowInsetsListener.
 */
public interface LibraryLoader {
    InsetsSnapshot applyInsets(View view, InsetsSnapshot windowInsets);
}
