package U;

import java.util.ArrayList;

/**
 * Stand-in for androidx.fragment's FragmentManager: its host (t), whether its state is saved (A)
 * and it is stopped (B), the retained state (G) and the store of fragments (c).
 */
public final class t_2 {
    public Object t;
    public boolean A;
    public boolean B;
    public final Object G = new Object();
    public final Store c = new Store();

    /**
     * The active fragments.
     */
    public static final class Store {
        public final ArrayList active = new ArrayList();

        public Iterable o() {
            return active;
        }
    }
}
