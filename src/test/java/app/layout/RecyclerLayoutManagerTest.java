/*
 * Tests the base behaviour of RecyclerLayoutManager through a minimal subclass. It covers padding
 * and size taken from the attached view, layout properties read from XML attributes along with
 * their defaults, and LayoutSavedState written to and read back from a Parcel.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import recyclerview.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.evnenix.smartearbuds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerLayoutManagerTest {
    /**
     * Every hook is stubbed with a constant or a no-op, so the tests exercise only behaviour the
     * base class implements.
     */
    static final class Manager extends RecyclerLayoutManager {
        @Override public boolean canScrollHorizontally() { return false; }
        @Override public boolean canScrollVertically() { return true; }
        @Override public int computeHorizontalScrollOffset(RecyclerState state) { return 0; }
        @Override public int computeHorizontalScrollRange(RecyclerState state) { return 0; }
        @Override public int computeVerticalScrollOffset(RecyclerState state) { return 0; }
        @Override public RecyclerLayoutParams generateDefaultLayoutParams() { return null; }
        @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) { }
        @Override public void onLayoutChildren(RecyclerState state) { }
        @Override public void onLayoutCompleted(RecyclerState state) { }
        @Override public void onRestoreInstanceState(Parcelable state) { }
        @Override public Parcelable onSaveInstanceState() { return null; }
        @Override public boolean supportsPredictiveItemAnimations() { return false; }
        @Override public int getItemCount(RecyclerState state) { return 0; }
        @Override public void assertNotInLayoutOrScroll(String message) { }
    }

    @Test
    public void reportsThePaddingAndSizeOfItsView() {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        view.setPadding(1, 2, 3, 4);
        // Laying out at 0, 0, 100, 50 gives a width of 100 and a height of 50, which the manager
        // reports once attached.
        view.layout(0, 0, 100, 50);
        Manager manager = new Manager();
        manager.setRecyclerView(view);
        assertEquals(1, manager.getPaddingLeft());
        assertEquals(2, manager.getPaddingTop());
        assertEquals(3, manager.getPaddingRight());
        assertEquals(4, manager.getPaddingBottom());
        assertEquals(100, manager.width);
        assertEquals(50, manager.height);
        // Detaching with null brings padding and size back to 0.
        manager.setRecyclerView(null);
        assertEquals(0, manager.getPaddingLeft());
        assertEquals(0, manager.width);
    }

    @Test
    public void readsItsPropertiesFromAttributes() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, "horizontal")
                .addAttribute(R.attr.spanCount, "3").addAttribute(R.attr.reverseLayout, "true")
                .addAttribute(R.attr.stackFromEnd, "true").build();
        LayoutProperties properties = RecyclerLayoutManager.getProperties(context, attrs, 0, 0);
        // "horizontal" reads as orientation 0; with no attributes the orientation defaults to 1,
        // the span count to 1 and both flags to false.
        assertEquals(0, properties.orientation);
        assertEquals(3, properties.spanCount);
        assertTrue(properties.reverseLayout);
        assertTrue(properties.stackFromEnd);
        LayoutProperties defaults = RecyclerLayoutManager.getProperties(context, Robolectric.buildAttributeSet().build(), 0, 0);
        assertEquals(1, defaults.orientation);
        assertEquals(1, defaults.spanCount);
        assertFalse(defaults.reverseLayout);
        assertFalse(defaults.stackFromEnd);
    }

    @Test
    public void savedStateSurvivesAParcel() {
        Bundle superState = new Bundle();
        superState.putString("view", "list");
        LayoutSavedState state = new LayoutSavedState(superState);
        Bundle child = new Bundle();
        child.putInt("anchor", 7);
        state.childState = child;
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Reading must start where writing began, so the position goes back to 0 before
        // createFromParcel.
        parcel.setDataPosition(0);
        LayoutSavedState copy = LayoutSavedState.CREATOR.createFromParcel(parcel);
        // The parcel returns to the pool once read; the assertions after it show the copy no
        // longer depends on it.
        parcel.recycle();
        assertEquals("list", ((Bundle) copy.superState).getString("view"));
        // Both the super state and the child bundle keep their values through the round trip.
        assertEquals(7, ((Bundle) copy.childState).getInt("anchor"));
    }
}
