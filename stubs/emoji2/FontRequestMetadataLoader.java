package emoji2;

import android.content.pm.ProviderInfo;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for androidx.emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader: the
 * provider it asks, a lock and the executor that loads. Fetching the font from the provider is
 * not rebuilt: a load waits in pending.
 */
public final class FontRequestMetadataLoader {
    public final ProviderInfo provider;
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;
    public MetadataRepoLoaderCallback pending;

    public FontRequestMetadataLoader(ProviderInfo provider) {
        this.provider = provider;
    }

    public void load(MetadataRepoLoaderCallback callback) {
        synchronized (lock) {
            pending = callback;
        }
    }
}
