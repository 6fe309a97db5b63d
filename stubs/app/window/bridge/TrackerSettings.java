package app.window.bridge;

/**
 * Stand-in for androidx.window's build settings: how strictly window specifications are checked
 * (0 strict, 1 log, 2 quiet).
 */
public final class TrackerSettings {
    public static final int LEVEL = 2;
}
