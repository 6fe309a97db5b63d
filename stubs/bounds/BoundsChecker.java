package bounds;

import app.layout.BoundsCallback;

/**
 * Stand-in for androidx.recyclerview's ViewBoundsCheck, bound to one axis' callback.
 */
public final class BoundsChecker {
    public final BoundsCallback callback;

    public BoundsChecker(BoundsCallback callback) {
        this.callback = callback;
    }
}
