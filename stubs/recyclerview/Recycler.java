package recyclerview;

import java.util.ArrayList;

/**
 * Stand-in for androidx.recyclerview's RecyclerView.Recycler: its attached scrap.
 */
public final class Recycler {
    public final ArrayList attachedScrap = new ArrayList();
}
