package collect;

import java.util.AbstractMap;

// Stands in for Guava's ImmutableMap as the supertype of the stubbed RegularImmutableMap (Guava's
// own cannot be subclassed outside its package): a map that refuses changes.
public abstract class ImmutableMap extends AbstractMap {
}
