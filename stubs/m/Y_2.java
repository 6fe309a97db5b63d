package m;

import android.graphics.Typeface;

/**
 * Stand-in for androidx.appcompat's AppCompatTextHelper font state: whether a font is still being
 * fetched (m_3), the font once there (l) and the text style (j).
 */
public final class Y_2 {
    public boolean m_3;
    public Typeface l;
    public int j;
}
