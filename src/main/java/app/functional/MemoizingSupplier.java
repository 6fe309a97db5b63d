/*
 * Caches the first result of the delegate using double-checked locking. The volatile initialized
 * flag is read without the lock on the fast path. It is set only after value is stored, so a
 * reader that sees true also sees the value. Serialization keeps only the delegate, so a
 * deserialized copy starts uncomputed and calls the delegate again.
 */
package app.functional;

import com.google.common.base.Supplier;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class MemoizingSupplier implements Supplier, Serializable {

    public final Supplier delegate;
    /**
     * This is written after value. The volatile write publishes value to any thread that later
     * reads the flag as true.
     */
    public transient volatile boolean initialized;

    public transient Object value;
    public transient Object lock = new Object();

    public MemoizingSupplier(Supplier supplier) {
        this.delegate = supplier;
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this.lock) {
                if (!this.initialized) {
                    // If delegate.get throws, initialized stays false and the next call tries
                    // again.
                    Object obj = this.delegate.get();
                    this.value = obj;
                    this.initialized = true;
                    return obj;
                }
            }
        }
        return this.value;
    }

    // A deserialized copy gets a lock of its own, as transient fields are not restored.
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.lock = new Object();
    }

    @Override // java.lang.Object
    public final String toString() {
        Object shown;
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        // Reading the flag does not run the delegate, so toString never triggers the computation.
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
