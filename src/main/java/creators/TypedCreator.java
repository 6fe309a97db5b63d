/*
 * One creator class serves several Parcelable types: the kind given at construction picks both the
 * class that createFromParcel builds and the element type that newArray returns. A creator with a
 * kind other than 3, 12 or 18 can be constructed, but it throws IllegalStateException on first
 * use.
 */
package creators;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.ble.BleScanMessage;
import app.layout.LayoutSavedState;

/**
 * Shared Parcelable creator; {@code kind} selects the class it reads: 3 a LayoutSavedState, 12 an
 * ActivityResult, 18 a BleScanMessage.
 */
public final class TypedCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public TypedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The overload without a loader passes null into the same switch.
        return createFromParcel(parcel, null);
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        switch (kind) {
            case 3:
                return new LayoutSavedState(parcel, loader);
            case 12: {
                // The result code, then a 0/1 flag for whether an Intent follows.
                int resultCode = parcel.readInt();
                // A flag of 0 means no Intent was written, so nothing more is read and data stays
                // null; ActivityResultTest round-trips both cases.
                Intent data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
                return new app.activity.ActivityResult(resultCode, data);
            }
            case 18:
                return new BleScanMessage(parcel);
            default:
                throw new IllegalStateException("No Parcelable of kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Must use the same kind as createFromParcel, so that the array's element type fits the
        // objects it builds.
        switch (kind) {
            case 3:
                return new LayoutSavedState[size];
            case 12:
                return new app.activity.ActivityResult[size];
            case 18:
                return new BleScanMessage[size];
            default:
                throw new IllegalStateException("No Parcelable of kind " + kind);
        }
    }
}
