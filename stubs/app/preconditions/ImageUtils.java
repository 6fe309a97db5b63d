package app.preconditions;

import com.google.common.base.Preconditions;

// Stands in for Guava's Preconditions under another name; hands on to Guava.
public final class ImageUtils {
    public static void checkState(boolean expression) {
        Preconditions.checkState(expression);
    }

    public static int checkPositionIndex(int index, int size) {
        return Preconditions.checkPositionIndex(index, size);
    }
}
