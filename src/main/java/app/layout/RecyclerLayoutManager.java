/*
 * Base layout manager for a RecyclerView: setRecyclerView captures the view, its child helper and
 * its size, and the other methods read them for child lookup, padding, measuring and scrolling a
 * child rectangle into view. Child positions seen by subclasses skip hidden children:
 * getChildCount subtracts childHelper.hiddenViews and getChildAt maps a visible position past set
 * bits in childHelper.bucket. While detached, padding and child count fall back to 0 and child
 * lookup to null. Subclasses supply orientation, scroll metrics, layout passes and state saving
 * through the abstract methods.
 */
package app.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import recyclerview.RecyclerView;

import attrs.LayoutAttrs;
import bounds.BoundsChecker;
import common.CommonUtils;
import compat.ViewCompat;
import recyclerview.Recycler;

import java.util.ArrayList;
import java.util.WeakHashMap;

public abstract class RecyclerLayoutManager {
    /**
     * Each checker gets its own BoundsCallback bound to this manager; the 0 or 1 argument is what
     * tells the two callbacks apart.
     */
    public final BoundsChecker horizontalBoundCheck;
    public final BoundsChecker verticalBoundCheck;
    public ChildHelper childHelper;
    public RecyclerView recyclerView;
    public boolean autoMeasureEnabled;
    /**
     * Copied from the RecyclerView in setRecyclerView and not refreshed elsewhere in this class;
     * requestChildRectangleOnScreen uses them as the outer visible bounds.
     */
    public int width;
    public int height;

    public RecyclerLayoutManager() {
        BoundsCallback boundsCallback = new BoundsCallback(this, 0);
        BoundsCallback boundsCallback2 = new BoundsCallback(this, 1);
        this.horizontalBoundCheck = new BoundsChecker(boundsCallback);
        this.verticalBoundCheck = new BoundsChecker(boundsCallback2);
        this.autoMeasureEnabled = false;
    }

    /**
     * EXACTLY returns the spec size, AT_MOST (encoded as Integer.MIN_VALUE) returns the spec size
     * capped by max(desired, min), and any other mode returns max(desired, min). Example: AT_MOST
     * 300 with desired 500 and min 100 gives 300; UNSPECIFIED with the same numbers gives 500.
     */
    public static int chooseSize(int spec, int desired, int min) {
        int mode = View.MeasureSpec.getMode(spec);
        int size = View.MeasureSpec.getSize(spec);
        return mode != Integer.MIN_VALUE ? mode != View.MeasureSpec.EXACTLY ? Math.max(desired, min) : size : Math.min(size, Math.max(desired, min));
    }

    public static void getPosition(View view) {

        ((RecyclerLayoutParams) view.getLayoutParams()).getClass();
        throw null;
    }

    /**
     * Reads orientation and spanCount (default 1 each) and reverseLayout and stackFromEnd (default
     * false) at indices 0, 9, 8 and 10 of LayoutAttrs.recyclerView, then recycles the TypedArray,
     * which must not be read afterwards.
     */
    public static LayoutProperties getProperties(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        LayoutProperties properties = new LayoutProperties(1);
        int[] attrs = LayoutAttrs.recyclerView;
        TypedArray typedArray = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
        properties.orientation = typedArray.getInt(0, 1);
        properties.spanCount = typedArray.getInt(9, 1);
        properties.reverseLayout = typedArray.getBoolean(8, false);
        properties.stackFromEnd = typedArray.getBoolean(10, false);
        typedArray.recycle();
        return properties;
    }

    public void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        Recycler recycler = this.recyclerView.recycler;
        RecyclerState recyclerState = this.recyclerView.state;
        if (this.recyclerView != null && accessibilityEvent != null) {
            boolean scrollable = true;
            // The event counts as scrollable when the view can scroll in at least one of the four
            // directions.
            if (!this.recyclerView.canScrollVertically(1) && !this.recyclerView.canScrollVertically(-1) && !this.recyclerView.canScrollHorizontally(-1) && !this.recyclerView.canScrollHorizontally(1)) {
                scrollable = false;
            }
            accessibilityEvent.setScrollable(scrollable);
            this.recyclerView.getClass();
        }
    }

    public void onScrollStateChanged(int state) {
    }

    public final void removeAndRecycleAllViews() {
        int childCount = getChildCount() - 1;
        if (childCount >= 0) {
            RecyclerView.getChildViewHolderInt(getChildAt(childCount));
            throw null;
        }
    }

    public final void removeAndRecycleScrapInt(Recycler recycler) {
        int size = recycler.attachedScrap.size();
        int last = size - 1;
        ArrayList cached = recycler.attachedScrap;
        // A non-empty cache is not expected here and fails at its last element
        if (last >= 0) {
            throw CommonUtils.elementError(last, cached);
        }
        cached.clear();
        if (size > 0) {
            this.recyclerView.invalidate();
        }
    }

    public final boolean requestChildRectangleOnScreen(RecyclerView recyclerView, View view, Rect rect, boolean immediate, boolean focusedChildVisible) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int width = this.width - getPaddingRight();
        int height = this.height - getPaddingBottom();
        // The rect is shifted into parent coordinates by the view's position minus its scroll; the
        // overshoot past each padded edge is then taken, negative for left and top via min with 0,
        // positive for right and bottom via max with 0.
        int left = view.getLeft() + rect.left - view.getScrollX();
        int top = view.getTop() + rect.top - view.getScrollY();
        int width2 = rect.width() + left;
        int height2 = rect.height() + top;
        int offsetLeft = left - paddingLeft;
        int min = Math.min(0, offsetLeft);
        int offsetTop = top - paddingTop;
        int min2 = Math.min(0, offsetTop);
        int offsetRight = width2 - width;
        int max = Math.max(0, offsetRight);
        int max2 = Math.max(0, height2 - height);
        RecyclerView recyclerView2 = this.recyclerView;
        WeakHashMap weakHashMap = ViewCompat.views;
        // In RTL a right overshoot is kept, and with none dx becomes the larger of the left
        // overshoot and offsetRight. In LTR a left overshoot wins; otherwise the right overshoot
        // is capped by offsetLeft. Example LTR, no padding, width 100, rect 80..130: offsetLeft
        // 80, max 30, dx = min(80, 30) = 30.
        if (recyclerView2.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (max == 0) {
                max = Math.max(min, offsetRight);
            }
        } else if (min == 0) {
            max = Math.min(offsetLeft, max);
        } else {
            max = min;
        }
        // A top overshoot wins; otherwise the bottom overshoot is capped by offsetTop. Example: no
        // padding, height 200, rect 150..260 gives max2 60 and dy = min(150, 60) = 60.
        if (min2 == 0) {
            min2 = Math.min(offsetTop, max2);
        }
        int[] scrollAmount = {max, min2};
        int dx = scrollAmount[0];
        int dy = scrollAmount[1];
        // With focusedChildVisible set, a missing focused child refuses the request.
        if (focusedChildVisible) {
            View focusedChild = recyclerView.getFocusedChild();
            if (focusedChild == null) {
                return false;
            }
            int paddingLeft2 = getPaddingLeft();
            int paddingTop2 = getPaddingTop();
            int width3 = this.width - getPaddingRight();
            int height3 = this.height - getPaddingBottom();
            Rect rect2 = this.recyclerView.tempRect;
            int[] recyclerAttrs = RecyclerView.NESTED_SCROLLING_ATTRS;
            RecyclerLayoutParams recyclerLayoutParams = (RecyclerLayoutParams) focusedChild.getLayoutParams();
            // The focused child's bounds are widened by its decor insets and margins, reusing the
            // RecyclerView's tempRect as scratch.
            Rect rect3 = recyclerLayoutParams.decorInsets;
            rect2.set(focusedChild.getLeft() - rect3.left, focusedChild.getTop() - rect3.top, focusedChild.getRight() + rect3.right, focusedChild.getBottom() + rect3.bottom);
            rect2.left -= recyclerLayoutParams.leftMargin;
            rect2.top -= recyclerLayoutParams.topMargin;
            rect2.right += recyclerLayoutParams.rightMargin;
            rect2.bottom += recyclerLayoutParams.bottomMargin;
            // The focused child would leave the visible area after scrolling
            if (rect2.left - dx >= width3 || rect2.right - dx <= paddingLeft2 || rect2.top - dy >= height3 || rect2.bottom - dy <= paddingTop2) {
                return false;
            }
        }
        // No scroll is issued for a zero offset, and false reports that nothing moved.
        if (dx == 0 && dy == 0) {
            return false;
        }
        // Only immediate requests jump with scrollBy. The others pass dx and dy to smoothScrollBy.
        if (immediate) {
            recyclerView.scrollBy(dx, dy);
            return true;
        }
        recyclerView.smoothScrollBy(dx, dy);
        return true;
    }

    /**
     * Does nothing while detached.
     */
    public final void requestLayoutIfAttached() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    /**
     * Passing null detaches the view: size is reset to 0 and childHelper cleared, so
     * getChildAt returns null and getChildCount returns 0. Width and height are captured
     * once, here.
     */
    public final void setRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            this.recyclerView = null;
            this.childHelper = null;
            this.width = 0;
            this.height = 0;
            return;
        }
        this.recyclerView = recyclerView;
        this.childHelper = recyclerView.childHelper;
        this.width = recyclerView.getWidth();
        this.height = recyclerView.getHeight();
    }

    /**
     * Any non-null params are accepted; subclasses can override to narrow this.
     */
    public boolean checkLayoutParams(RecyclerLayoutParams layoutParams) {
        return layoutParams != null;
    }

    public abstract boolean canScrollHorizontally();

    public abstract boolean canScrollVertically();

    public abstract int computeHorizontalScrollOffset(RecyclerState recyclerState);

    public abstract int computeHorizontalScrollRange(RecyclerState recyclerState);

    public abstract int computeVerticalScrollOffset(RecyclerState recyclerState);

    /**
     * The most specific type is tested first so each input reaches the matching constructor
     * overload; anything that is neither a RecyclerLayoutParams nor a MarginLayoutParams goes to
     * the plain LayoutParams overload.
     */
    public RecyclerLayoutParams copyLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof RecyclerLayoutParams) {
            return new RecyclerLayoutParams((RecyclerLayoutParams) layoutParams);
        }
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return new RecyclerLayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
        }
        return new RecyclerLayoutParams(layoutParams);
    }

    public RecyclerLayoutParams createLayoutParams(Context context, AttributeSet attributeSet) {
        return new RecyclerLayoutParams(context, attributeSet);
    }

    public abstract RecyclerLayoutParams generateDefaultLayoutParams();

    /**
     * Maps position to a raw child index, stepping past children whose bit is set in bucket. Offset
     * moves by the gap between position and offset minus countBefore(offset) until the gap is 0.
     */
    public final View getChildAt(int position) {
        ChildHelper childHelper = this.childHelper;
        if (childHelper != null) {
            int index = -1;
            if (position >= 0) {
                int childCount = ((RecyclerView) childHelper.callback.target).getChildCount();
                int offset = position;
                while (true) {
                    // Running past the raw child count leaves index at -1, as does a negative
                    // position, and -1 is then passed to the target's getChildAt.
                    if (offset >= childCount) {
                        break;
                    }
                    int diff = position - (offset - childHelper.bucket.countBefore(offset));
                    if (diff == 0) {
                        // Skip hidden children at this offset
                        while (childHelper.bucket.isSet(offset)) {
                            offset++;
                        }
                        index = offset;
                        break;
                    } else {
                        offset += diff;
                    }
                }
            }
            return ((RecyclerView) childHelper.callback.target).getChildAt(index);
        }
        return null;
    }

    /**
     * Raw child count minus the entries in childHelper.hiddenViews. Returns 0 when detached.
     */
    public final int getChildCount() {
        ChildHelper childHelper = this.childHelper;
        if (childHelper != null) {
            return ((RecyclerView) childHelper.callback.target).getChildCount() - childHelper.hiddenViews.size();
        }
        return 0;
    }

    /**
     * Returns 1 in every case; the recycler and state arguments are not read.
     */
    public int getColumnCountForAccessibility(Recycler recycler, RecyclerState recyclerState) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.getClass();
        }
        return 1;
    }

    /**
     * Returns 0 while detached; the three padding getters below follow the same rule.
     */
    public final int getPaddingBottom() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView.getPaddingBottom();
        }
        return 0;
    }

    public final int getPaddingLeft() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView.getPaddingLeft();
        }
        return 0;
    }

    public final int getPaddingRight() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView.getPaddingRight();
        }
        return 0;
    }

    public final int getPaddingTop() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView.getPaddingTop();
        }
        return 0;
    }

    /**
     * Returns 1 in every case, like getColumnCountForAccessibility.
     */
    public int getRowCountForAccessibility(Recycler recycler, RecyclerState recyclerState) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.getClass();
        }
        return 1;
    }

    public abstract void onAttachedToRecyclerView(RecyclerView recyclerView);

    public abstract void onLayoutChildren(RecyclerState recyclerState);

    public abstract void onLayoutCompleted(RecyclerState recyclerState);

    public abstract void onRestoreInstanceState(Parcelable parcelable);

    public abstract Parcelable onSaveInstanceState();

    public abstract boolean supportsPredictiveItemAnimations();

    public abstract int getItemCount(RecyclerState recyclerState);

    public abstract void assertNotInLayoutOrScroll(String str);
}
