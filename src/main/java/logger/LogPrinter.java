package logger;

/** A printer of the connection library's log, set in its LogConfig. */
public abstract class LogPrinter {
}
