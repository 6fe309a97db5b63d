package U;

/**
 * Stand-in for androidx.fragment's FragmentActivity host: its fragment manager (c).
 */
public final class i {
    public final t_2 c = new t_2();
}
