package app.window.bridge;

/**
 * Stand-in for androidx.window's BuildConfig: how strictly window specifications are checked
 * (0 strict, 1 log, 2 quiet).
 */
public final class BuildConfig {
    public static final int VERIFICATION_MODE = 2;
}
