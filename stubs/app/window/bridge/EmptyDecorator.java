package app.window.bridge;

/**
 * Stand-in for androidx.window's empty WindowInfoTrackerDecorator: trackers are used as they are.
 */
public final class EmptyDecorator {
    /**
     * Has no decorate method, unlike androidx.window's EmptyDecorator, whose decorate gives back
     * the tracker it is given.
     */
    public static final EmptyDecorator INSTANCE = new EmptyDecorator();
}
