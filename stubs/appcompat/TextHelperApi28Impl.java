package appcompat;

import android.graphics.Typeface;

/**
 * Stand-in for androidx.appcompat's AppCompatTextHelper.Api28Impl: a typeface of a given weight.
 */
public final class TextHelperApi28Impl {
    public static Typeface create(Typeface family, int weight, boolean italic) {
        return Typeface.create(family, weight, italic);
    }
}
