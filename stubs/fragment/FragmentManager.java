package fragment;

import java.util.ArrayList;

/**
 * Stand-in for androidx.fragment's FragmentManager: its host, whether its state is saved and it
 * is stopped, the retained state and the store of fragments.
 */
public final class FragmentManager {
    public Object host;
    public boolean stateSaved;
    public boolean stopped;
    public final Object nonConfig = new Object();
    public final FragmentStore fragmentStore = new FragmentStore();

    /**
     * The active fragments.
     */
    public static final class FragmentStore {
        public final ArrayList active = new ArrayList();

        /**
         * Returns the live list; androidx returns a new copy.
         */
        public Iterable getActiveFragments() {
            return active;
        }
    }
}
