/*
 * Exposes the WindowSdk singleton as a constant on an interface.
 */
package app.window.bridge;

public interface WindowApi {
    WindowSdk sdk = WindowSdk.INSTANCE;
}
