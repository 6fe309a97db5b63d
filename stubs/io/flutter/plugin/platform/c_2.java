package io.flutter.plugin.platform;

import java.util.ArrayList;

/**
 * Stand-in for androidx.recyclerview's RecyclerView.Recycler (renamed into this package): c holds
 * the attached scrap.
 */
public final class c_2 {
    public final ArrayList c = new ArrayList();
}
