package emoji2;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for the androidx.emoji2 MetadataRepoLoaderCallback that the background default loader
 * passes to the metadata loader: the caller's callback and the executor that loads.
 */
public final class MetadataRepoLoaderCallback {
    public final Object callback;
    public final ThreadPoolExecutor executor;

    public MetadataRepoLoaderCallback(Object callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
