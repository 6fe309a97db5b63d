package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.layout.ChildHelper;
import app.layout.RecyclerLayoutParams;
import app.layout.RecyclerState;
import holder.RefHolder;
import io.flutter.plugin.platform.c_2;

/**
 * Stand-in for androidx.recyclerview's RecyclerView under the shortened member names the layout
 * manager uses: a recycler (a), the state (f0), a shared Rect (g) and the child helper (d). It
 * lays out nothing itself; children keep the places they are given.
 */
public class RecyclerView extends ViewGroup {
    public static final int[] p0 = {android.R.attr.nestedScrollingEnabled};
    public final c_2 a = new c_2();
    public final RecyclerState f0 = new RecyclerState();
    public final Rect g = new Rect();
    public final ChildHelper d = new ChildHelper(new RefHolder(this));

    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * The per-child layout params, where the library keeps a child's holder.
     */
    public static RecyclerLayoutParams j(View child) {
        return child == null ? null : (RecyclerLayoutParams) child.getLayoutParams();
    }

    /**
     * Smooth scroll; this stand-in moves at once.
     */
    public void r(int dx, int dy) {
        scrollBy(dx, dy);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
