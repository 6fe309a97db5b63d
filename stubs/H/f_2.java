package H;

import java.util.ArrayList;

import graphics.InsetsPadding;

/**
 * Stand-in for the holder of the last insets seen (c, d) and the items to tell of changes (b).
 */
public final class f_2 {
    public final ArrayList b = new ArrayList();
    public InsetsPadding c;
    public InsetsPadding d;
}
