package G;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Stand-in for androidx.core's InputContentInfoCompat implementation: request permission (u),
 * the platform object (s), content uri (t), description (l), link uri (w).
 */
public interface h_2 {
    void u();

    Object s();

    Uri t();

    ClipDescription l();

    Uri w();
}
