package collect;

import com.google.common.collect.ListMultimap;
import java.util.List;
import java.util.Map;

// Stands in for Guava's ImmutableListMultimap, whose key-to-values map (map) the code reads; the
// entries are held in Guava's ImmutableListMultimap.
public final class ImmutableListMultimap {
    public final com.google.common.collect.ImmutableListMultimap multimap;
    public final Map map;

    public ImmutableListMultimap(ListMultimap entries) {
        this.multimap = com.google.common.collect.ImmutableListMultimap.copyOf(entries);
        this.map = multimap.asMap();
    }

    public List get(Object key) {
        return multimap.get(key);
    }
}
