package E;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Stand-in for androidx.core's ContentInfoCompat.Compat: the clip (a), flags (e), the platform
 * ContentInfo if there is one (g) and the source (i).
 */
public interface f_2 {
    ClipData a();

    int e();

    ContentInfo g();

    int i();
}
