package loading;

/**
 * Stand-in for androidx.window's ConsumerAdapter: the class loader that extension callbacks are
 * built for.
 */
public final class ClassLoaderAdapter {
    public final ClassLoader loader;

    public ClassLoaderAdapter(ClassLoader loader) {
        this.loader = loader;
    }
}
