package contentinfo;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Stand-in for a merged class. Kind 5 is androidx.core's InputContentInfoCompat before Android
 * 7.1 (content uri first, description second, link uri third), which has no permission to ask
 * for; the other role carries two strings in third and fourth.
 */
public final class InputContentInfoCompatBaseImpl implements InputContentInfoCompatImpl {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    public InputContentInfoCompatBaseImpl(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.kind = kind;
        this.first = contentUri;
        this.second = description;
        this.third = linkUri;
    }

    @Override
    public void requestPermission() {
    }

    @Override
    public Object getInputContentInfo() {
        return null;
    }

    @Override
    public Uri getContentUri() {
        return (Uri) first;
    }

    @Override
    public ClipDescription getDescription() {
        return (ClipDescription) second;
    }

    @Override
    public Uri getLinkUri() {
        return (Uri) third;
    }
}
