package G;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Stand-in for androidx.core's InputContentInfoCompat for Android 7.1 and later: the platform
 * InputContentInfo.
 */
public final class g_2 implements h_2 {
    public final InputContentInfo info;

    public g_2(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public void u() {
        info.requestPermission();
    }

    @Override
    public Object s() {
        return info;
    }

    @Override
    public Uri t() {
        return info.getContentUri();
    }

    @Override
    public ClipDescription l() {
        return info.getDescription();
    }

    @Override
    public Uri w() {
        return info.getLinkUri();
    }
}
