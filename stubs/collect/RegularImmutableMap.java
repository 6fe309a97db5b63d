package collect;

import app.media2.TaggedPayload;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Stands in for Guava-android's RegularImmutableMap (package-private there): built from a builder's
// interleaved keys and values, the last value of a repeated key kept and the repeat recorded on the
// builder as a DuplicateKey; the entries are held in Guava's ImmutableMap.
public final class RegularImmutableMap extends ImmutableMap {
    public static final RegularImmutableMap EMPTY = new RegularImmutableMap(com.google.common.collect.ImmutableMap.of());
    public final com.google.common.collect.ImmutableMap delegate;

    private RegularImmutableMap(com.google.common.collect.ImmutableMap delegate) {
        this.delegate = delegate;
    }

    public static RegularImmutableMap create(int n, Object[] alternatingKeysAndValues, TaggedPayload builder) {
        Map map = new LinkedHashMap();
        for (int i = 0; i < n; i++) {
            Object key = alternatingKeysAndValues[2 * i];
            Object value = alternatingKeysAndValues[2 * i + 1];
            CollectPreconditions.checkEntryNotNull(key, value);
            Object previous = map.put(key, value);
            if (previous != null) {
                DuplicateKey duplicate = new DuplicateKey(key, previous, value);
                if (builder == null) {
                    throw duplicate.exception();
                }
                if (builder.extra == null) {
                    builder.extra = duplicate;
                }
            }
        }
        return n == 0 ? EMPTY : new RegularImmutableMap(com.google.common.collect.ImmutableMap.copyOf(map));
    }

    @Override
    public Object get(Object key) {
        return delegate.get(key);
    }

    @Override
    public Set entrySet() {
        return delegate.entrySet();
    }
}
