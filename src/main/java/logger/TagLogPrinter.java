/*
 * The tag starts empty and callers replace it directly.
 */
package logger;

/** Prints under a tag of its own. */
public final class TagLogPrinter extends LogPrinter {
    public String tag = "";
}
