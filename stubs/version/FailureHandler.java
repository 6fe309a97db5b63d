package version;

/**
 * Stand-in for androidx.window's Logger: where a failed check is reported.
 */
public interface FailureHandler {
    void debug(String tag, String message);
}
