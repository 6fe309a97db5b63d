package common;

import java.util.ArrayList;

/**
 * Stand-in for a shrinker's throw helper: the error for a list element that cannot be handled.
 */
public final class CommonUtils {
    public static RuntimeException elementError(int index, ArrayList list) {
        return new IllegalStateException("Cannot recycle element " + index + " of " + list.size() + ": " + list.get(index));
    }
}
