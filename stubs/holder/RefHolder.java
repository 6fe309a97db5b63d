package holder;

/**
 * Stand-in for androidx.recyclerview's ChildHelper callback: it holds the RecyclerView.
 */
public final class RefHolder {
    public final Object target;

    public RefHolder(Object target) {
        this.target = target;
    }
}
