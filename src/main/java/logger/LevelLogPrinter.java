/*
 * The level is fixed when the printer is built.
 */
package logger;

/** Prints from a level up. */
public final class LevelLogPrinter extends LogPrinter {
    public final int level;

    public LevelLogPrinter(int level) {
        this.level = level;
    }
}
