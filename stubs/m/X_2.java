package m;

import android.graphics.Typeface;

/**
 * Stand-in for androidx.appcompat's API 28 text helper: a typeface of a given weight.
 */
public final class X_2 {
    public static Typeface a(Typeface family, int weight, boolean italic) {
        return Typeface.create(family, weight, italic);
    }
}
