package loading;

/**
 * Stand-in for androidx.window's ConsumerAdapter: the class loader that extension callbacks are
 * built for.
 */
public final class ConsumerAdapter {
    public final ClassLoader loader;

    public ConsumerAdapter(ClassLoader loader) {
        this.loader = loader;
    }
}
