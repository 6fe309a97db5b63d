package emoji2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

/**
 * Stand-in for androidx.emoji2's DefaultEmojiCompatConfig: a font request config for the system
 * app that provides emoji fonts, or null when there is none.
 */
public class DefaultEmojiCompatConfig {
    public static FontRequestEmojiCompatConfig create(Object context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : ((Context) context).getPackageManager().queryIntentContentProviders(intent, 0)) {
            if (info.providerInfo != null && (info.providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // Unlike androidx.emoji2, no font request with the provider's signatures is built.
                return new FontRequestEmojiCompatConfig(new FontRequestMetadataLoader(info.providerInfo));
            }
        }
        return null;
    }
}
