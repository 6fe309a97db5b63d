package collections;

import java.util.Arrays;

// Stands in for kotlin's ArraysKt.copyOfRange, with the range before the array as the files pass it.
public final class ListUtils {
    private ListUtils() {
    }

    public static byte[] copyOfRange(int fromIndex, int toIndex, byte[] source) {
        return Arrays.copyOfRange(source, fromIndex, toIndex);
    }
}
