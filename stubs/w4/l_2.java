package w4;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import P.q_2;
import P.r_2;

/**
 * Stand-in for a merged class: androidx.activity's ActivityResultContract as a type, and
 * androidx.emoji2's default config (j), which needs a system app that provides emoji fonts.
 */
public class l_2 {
    public static r_2 j(Object context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : ((Context) context).getPackageManager().queryIntentContentProviders(intent, 0)) {
            if (info.providerInfo != null && (info.providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new r_2(new q_2(info.providerInfo));
            }
        }
        return null;
    }
}
