/*
 * The printer is a public field and stays null until a caller assigns one.
 */
package sdk;

import logger.LogPrinter;

/** The connection library's log configuration: the printer its log goes to. */
public class LogConfig {
    public LogPrinter logger;
}
