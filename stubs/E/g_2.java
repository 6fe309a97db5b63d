package E;

/**
 * Stand-in for androidx.core's ContentInfoCompat: the content offered to a view.
 */
public final class g_2 {
    public final f_2 a;

    public g_2(f_2 compat) {
        this.a = compat;
    }
}
