/*
 * Pure mapping with no state.
 */
package app.state;

/** Maps a scan state to the action it takes: 1 (stopped) gives 0, 2 (started) gives 1, else -1. */
public final class ScanStateHelper {
    public static int stateAction(int state) {
        // Any other state, such as 0 or 3, gives -1.
        return state == 1 ? 0 : state == 2 ? 1 : -1;
    }
}
