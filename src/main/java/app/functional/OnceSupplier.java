/*
 * Caches the first result of the delegate. Instead of a flag, it marks completion by replacing the
 * volatile delegate with the shared SENTINEL, which also drops the reference to the delegate once
 * it has run. Value is written before the volatile delegate write, so a thread that sees SENTINEL
 * also sees value.
 */
package app.functional;

import base.SuccessfullyComputed;
import com.google.common.base.Supplier;

public final class OnceSupplier implements Supplier {

    public static final SuccessfullyComputed SENTINEL = new SuccessfullyComputed(1);
    public Object value;
    public volatile Supplier delegate;
    public final Object lock = new Object();

    public OnceSupplier(Supplier supplier) {
        this.delegate = supplier;
    }

    @Override
    public final Object get() {
        if (this.delegate != SENTINEL) {
            synchronized (this.lock) {
                if (this.delegate != SENTINEL) {
                    // If the delegate throws, delegate is left unchanged, so a later call retries.
                    Object obj = this.delegate.get();
                    this.value = obj;
                    this.delegate = SENTINEL;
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
        Supplier supplier = this.delegate;
        // Compared by identity, since SENTINEL is a single shared instance.
        if (supplier == SENTINEL) {
            shown = "<supplier that returned " + this.value + ">";
        } else {
            shown = supplier;
        }
        sb.append(shown);
        sb.append(")");
        return sb.toString();
    }
}
