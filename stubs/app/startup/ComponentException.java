package app.startup;

/**
 * Stand-in for androidx.startup's StartupException: a failure while creating a component.
 */
public final class ComponentException extends RuntimeException {
    public ComponentException(Throwable cause) {
        super(cause);
    }
}
