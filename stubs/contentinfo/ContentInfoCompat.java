package contentinfo;

/**
 * Stand-in for androidx.core's ContentInfoCompat: the content offered to a view.
 */
public final class ContentInfoCompat {
    public final Compat compat;

    public ContentInfoCompat(Compat compat) {
        this.compat = compat;
    }
}
