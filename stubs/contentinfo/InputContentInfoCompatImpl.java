/*
 * Lacks the releasePermission method that androidx's implementation interface has.
 */
package contentinfo;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Stand-in for androidx.core's InputContentInfoCompat implementation.
 */
public interface InputContentInfoCompatImpl {
    void requestPermission();

    Object getInputContentInfo();

    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();
}
