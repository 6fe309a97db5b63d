/*
 * Each wrapper starts with its own new tagged printer.
 */
package logger;

/** Hands what it prints on to a tagged printer. */
public final class WrappedLogPrinter extends LogPrinter {
    public TagLogPrinter delegate = new TagLogPrinter();
}
