package collections;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

// Stands in for kotlin's CollectionsKt (listOf, plus, joinToString) under the name the files use;
// hands on to it.
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    public static <T> List<T> plus(Collection<? extends T> first, Iterable<? extends T> second) {
        return CollectionsKt.plus(first, second);
    }

    /**
     * joinToString with limit and truncation at their defaults, as the compiled call's mask
     * leaves them; transform may be null.
     */
    public static String join(Collection elements, String separator, String prefix, String postfix, Object transform, int mask) {
        return CollectionsKt.joinToString(elements, separator, prefix, postfix, -1, "...", (Function1) transform);
    }
}
