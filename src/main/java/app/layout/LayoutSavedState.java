/*
 * Saved view state that appends one nested Parcelable, childState, after the state written by
 * ViewSavedState. The parcel constructor reads it back from the same position, after super has
 * consumed its part.
 */
package app.layout;

import android.os.Parcel;
import android.os.Parcelable;

import creators.TypedCreator;
import savedstate.ViewSavedState;

public final class LayoutSavedState extends ViewSavedState {
    public static final Parcelable.Creator<LayoutSavedState> CREATOR = new TypedCreator(3);

    public Parcelable childState;

    public LayoutSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public LayoutSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // With no loader supplied, RecyclerLayoutManager's loader is used so readParcelable can
        // still resolve childState.
        classLoader = classLoader == null ? RecyclerLayoutManager.class.getClassLoader() : classLoader;
        this.childState = parcel.readParcelable(classLoader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(this.childState, 0);
    }
}
