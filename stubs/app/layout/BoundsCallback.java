package app.layout;

/**
 * Stand-in for androidx.recyclerview's two ViewBoundsCheck callbacks of a layout manager: kind 0
 * the horizontal one, 1 the vertical one.
 */
public final class BoundsCallback {
    public final RecyclerLayoutManager manager;
    public final int kind;

    public BoundsCallback(RecyclerLayoutManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }
}
