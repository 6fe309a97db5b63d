package appcompat;

import android.graphics.Typeface;

/**
 * Stand-in for androidx.appcompat's AppCompatTextHelper font state: whether a font is still being
 * fetched, the font once there and the text style.
 */
public final class AppCompatTextHelper {
    public boolean asyncFontPending;
    public Typeface fontTypeface;
    public int style;
}
