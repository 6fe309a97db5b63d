package fragment;

/**
 * Stand-in for androidx.fragment's FragmentHostCallback: its fragment manager.
 */
public final class FragmentHostCallback {
    public final FragmentManager fragmentManager = new FragmentManager();
}
