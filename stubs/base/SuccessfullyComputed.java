package base;

import com.google.common.base.Supplier;

// Stands in for an R8-merged lambda class; kind 1, the only one made, is Guava's "successfully
// computed" marker of Suppliers.memoize, compared by identity and never to be called.
public final class SuccessfullyComputed implements Supplier {
    public SuccessfullyComputed(int kind) {
    }

    @Override
    public Object get() {
        throw new IllegalStateException();
    }
}
