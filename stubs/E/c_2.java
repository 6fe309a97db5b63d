package E;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Stand-in for androidx.core's Android 12 ContentInfo calls.
 */
public final class c_2 {
    public static ContentInfo.Builder i(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void s(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void t(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void u(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
