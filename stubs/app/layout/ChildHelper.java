package app.layout;

import java.util.ArrayList;

import bits.BitBucket;
import holder.RefHolder;

/**
 * Stand-in for androidx.recyclerview's ChildHelper: the hidden views, the holder of the
 * RecyclerView and the bits that mark hidden children.
 */
public final class ChildHelper {
    public final ArrayList hiddenViews = new ArrayList();
    public final RefHolder callback;
    public final BitBucket bucket = new BitBucket();

    public ChildHelper(RefHolder callback) {
        this.callback = callback;
    }
}
