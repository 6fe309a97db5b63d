package app.layout;

import java.util.ArrayList;

import bits.BitBucket;
import holder.RefHolder;

/**
 * Stand-in for androidx.recyclerview's ChildHelper: the hidden views (b), the holder of the
 * RecyclerView (c) and the bits that mark hidden children (d).
 */
public final class ChildHelper {
    public final ArrayList b = new ArrayList();
    public final RefHolder c;
    public final BitBucket d = new BitBucket();

    public ChildHelper(RefHolder callback) {
        this.c = callback;
    }
}
