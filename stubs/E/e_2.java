package E;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Stand-in for androidx.core's ContentInfoCompat builder for Android below 12, which keeps the
 * values itself: clip (b), source (c), flags, link and extras.
 */
public final class e_2 implements d_2, f_2 {
    public ClipData b;
    public int c;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public g_2 b() {
        return new g_2(this);
    }

    @Override
    public void d(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void h(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void k(int flags) {
        this.flags = flags;
    }

    @Override
    public ClipData a() {
        return b;
    }

    @Override
    public int e() {
        return flags;
    }

    @Override
    public ContentInfo g() {
        return null;
    }

    @Override
    public int i() {
        return c;
    }
}
