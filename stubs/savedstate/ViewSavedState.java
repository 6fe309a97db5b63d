package savedstate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for androidx.customview's AbsSavedState: a saved view state that carries the state of
 * its superclass ahead of its own.
 */
public abstract class ViewSavedState implements Parcelable {
    public final Parcelable superState;

    /**
     * Takes a null superState, where AbsSavedState throws.
     */
    public ViewSavedState(Parcelable superState) {
        this.superState = superState;
    }

    public ViewSavedState(Parcel parcel, ClassLoader loader) {
        this.superState = parcel.readParcelable(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(superState, flags);
    }
}
