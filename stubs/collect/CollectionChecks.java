package collect;

import com.google.common.collect.Iterables;

// Stands in for Guava's CollectPreconditions.checkEntryNotNull and Iterables.getLast (handed on).
public final class CollectionChecks {
    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    public static Object getLast(Iterable iterable) {
        return Iterables.getLast(iterable);
    }
}
