package view;

import androidx.core.graphics.Insets;

/**
 * Stand-in for an item told of new insets: insets and insetsIgnoringVisibility are set, then
 * onInsetsChanged() is called.
 */
public abstract class InsetsListener {
    public Insets insets;
    public Insets insetsIgnoringVisibility;

    public abstract void onInsetsChanged();
}
