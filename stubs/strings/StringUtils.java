package strings;

import kotlin.text.StringsKt;

// Stands in for kotlin's StringsKt (isBlank, trim, lastIndexOf, replace) under the name the files
// use; hands on to it.
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /**
     * The compiled default call: bit 2 of mask means the search starts at the last index;
     * case always counts.
     */
    public static int lastIndexOf(String text, char ch, int startIndex, int mask) {
        return StringsKt.lastIndexOf(text, ch, (mask & 2) != 0 ? text.length() - 1 : startIndex, false);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
