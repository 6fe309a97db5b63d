package H;

import graphics.InsetsPadding;

/**
 * Stand-in for an item told of new insets: c and d are set, then c() is called.
 */
public abstract class c_2 {
    public InsetsPadding c;
    public InsetsPadding d;

    public abstract void c();
}
