/*
 * Plain string joining, in which a null part prints as "null".
 */
package format;

/** Joins the parts of names and descriptions. */
public final class NameFormatter {
    private NameFormatter() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String appendClosing(StringBuilder builder, int value, char closing) {
        // Also changes the given builder: "Name(" with 3 and ')' becomes, and returns, "Name(3)".
        return builder.append(value).append(closing).toString();
    }
}
