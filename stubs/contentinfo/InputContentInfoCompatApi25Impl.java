package contentinfo;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Stand-in for androidx.core's InputContentInfoCompat for Android 7.1 and later: the platform
 * InputContentInfo.
 */
public final class InputContentInfoCompatApi25Impl implements InputContentInfoCompatImpl {
    public final InputContentInfo info;

    /**
     * Lacks androidx's releasePermission, which calls InputContentInfo.releasePermission.
     */
    public InputContentInfoCompatApi25Impl(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public void requestPermission() {
        info.requestPermission();
    }

    @Override
    public Object getInputContentInfo() {
        return info;
    }

    @Override
    public Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public Uri getLinkUri() {
        return info.getLinkUri();
    }
}
