package contentinfo;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for androidx.core's ContentInfoCompat.BuilderCompat.
 */
public interface BuilderCompat {
    ContentInfoCompat build();

    void setExtras(Bundle extras);

    void setLinkUri(Uri linkUri);

    void setFlags(int flags);
}
