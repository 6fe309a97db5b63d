package app.functional;

import com.google.common.base.Supplier;
import java.io.Serializable;

/**
 * Calls the delegate at most once per successful result. A delegate that throws leaves initialized
 * false, so the next get tries again.
 */
public final class MemoizingSupplier implements Supplier, Serializable {

    public final Supplier delegate;
    /**
     * Written after value. A reader that sees true through this volatile therefore also sees the
     * stored value, including null.
     */
    public transient volatile boolean initialized;

    public transient Object value;
    public final transient Object lock = new Object();

    public MemoizingSupplier(Supplier supplier) {
        this.delegate = supplier;
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this.lock) {
                if (!this.initialized) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    this.initialized = true;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override // java.lang.Object
    public final String toString() {
        Object shown;
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        // Shows the delegate until the first successful get, then shows the cached result.
        if (this.initialized) {
            shown = "<supplier that returned " + this.value + ">";
        } else {
            shown = this.delegate;
        }
        sb.append(shown);
        sb.append(")");
        return sb.toString();
    }
}
