package recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.layout.ChildHelper;
import app.layout.RecyclerLayoutParams;
import app.layout.RecyclerState;
import holder.RefHolder;

/**
 * Stand-in for androidx.recyclerview's RecyclerView with the members the layout manager reads: a
 * recycler, the state, a shared Rect and the child helper. It lays out nothing itself; children
 * keep the places they are given.
 */
public class RecyclerView extends ViewGroup {
    public static final int[] NESTED_SCROLLING_ATTRS = {android.R.attr.nestedScrollingEnabled};
    public final Recycler recycler = new Recycler();
    public final RecyclerState state = new RecyclerState();
    public final Rect tempRect = new Rect();
    public final ChildHelper childHelper = new ChildHelper(new RefHolder(this));

    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * The per-child layout params, where the library keeps a child's holder.
     */
    public static RecyclerLayoutParams getChildViewHolderInt(View child) {
        return child == null ? null : (RecyclerLayoutParams) child.getLayoutParams();
    }

    /**
     * Smooth scroll; this stand-in moves at once.
     */
    public void smoothScrollBy(int dx, int dy) {
        scrollBy(dx, dy);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
