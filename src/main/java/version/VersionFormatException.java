/*
 * Checked exception that parse() throws for text that is not a version.
 */
package version;

public final class VersionFormatException extends Exception {
    public VersionFormatException(String message) {
        super(message);
    }

    public VersionFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
