package compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContentInfo;
import android.view.View;

import java.util.WeakHashMap;

/**
 * Stand-in for androidx.core's ViewCompat: the calls it makes on views, handed to the platform.
 */
public final class ViewCompat {
    public static final WeakHashMap views = new WeakHashMap();

    public static void saveAttributeDataForStyleable(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, 0);
        }
    }

    /**
     * Offers the content to the view and returns what it did not take, or null when it took all.
     * Below API 31 no view takes content this way.
     */
    public static Object performReceiveContent(View view, contentinfo.ContentInfoCompat payload) {
        ContentInfo info = payload.compat.getWrapped();
        if (Build.VERSION.SDK_INT < 31 || info == null) {
            // Returns the payload whole, whereas androidx below API 31 first offers it to any
            // OnReceiveContentListener set on the view.
            return payload;
        }
        return view.performReceiveContent(info);
    }
}
