package contentinfo;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Stand-in for androidx.core's ContentInfoCompat.Compat: the clip, flags, the platform
 * ContentInfo if there is one, and the source.
 */
public interface Compat {
    ClipData getClip();

    int getFlags();

    ContentInfo getWrapped();

    int getSource();
}
