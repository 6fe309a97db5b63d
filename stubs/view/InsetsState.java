package view;

import java.util.ArrayList;

import androidx.core.graphics.Insets;

/**
 * Stand-in for the holder of the last insets seen and the listeners to tell of changes.
 */
public final class InsetsState {
    public final ArrayList listeners = new ArrayList();
    public Insets insets;
    public Insets insetsIgnoringVisibility;
}
