package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import content.AppCompatResources;

/**
 * Stand-in for androidx.appcompat's TintTypedArray: a TypedArray whose colour lists are loaded by
 * resource id, so that state lists come out whole.
 */
public final class TintTypedArray {
    public final Context context;
    public final TypedArray mWrapped;

    public TintTypedArray(Context context, TypedArray wrapped) {
        this.context = context;
        this.mWrapped = wrapped;
    }

    public static TintTypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        // defStyleRes is fixed at 0 here, whereas androidx's TintTypedArray.obtainStyledAttributes
        // takes it as a fifth argument.
        return new TintTypedArray(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    public ColorStateList getColorStateList(int index) {
        int resourceId = mWrapped.getResourceId(index, 0);
        if (resourceId != 0) {
            ColorStateList list = AppCompatResources.getColorStateList(context, resourceId);
            if (list != null) {
                return list;
            }
        }
        return mWrapped.getColorStateList(index);
    }

    public void recycle() {
        mWrapped.recycle();
    }
}
