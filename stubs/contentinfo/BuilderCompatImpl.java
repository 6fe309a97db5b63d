package contentinfo;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Stand-in for androidx.core's ContentInfoCompat builder for Android below 12, which keeps the
 * values itself: clip, source, flags, link and extras.
 */
public final class BuilderCompatImpl implements BuilderCompat, Compat {
    public ClipData clip;
    public int source;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public ContentInfoCompat build() {
        // Wraps this builder itself, so later sets still show, whereas androidx copies the values
        // into a separate, checked object.
        return new ContentInfoCompat(this);
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public ClipData getClip() {
        return clip;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public ContentInfo getWrapped() {
        return null;
    }

    @Override
    public int getSource() {
        return source;
    }
}
