package E;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for androidx.core's ContentInfoCompat.BuilderCompat: build (b), extras (d), link
 * (h) and flags (k).
 */
public interface d_2 {
    g_2 b();

    void d(Bundle extras);

    void h(Uri linkUri);

    void k(int flags);
}
