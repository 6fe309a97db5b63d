package app.window.bridge;

import app.callbacks.DeviceInitListener;

/**
 * Stand-in for androidx.window's WindowInfoTrackerImpl: the tracker over one backend.
 */
public final class WindowInfoTrackerImpl {
    public static final Object COMPANION = new Object();
    public final DeviceInitListener backend;

    /**
     * Only holds its backend. androidx.window's tracker also turns the backend's callbacks into a
     * flow of layout info for each window context.
     */
    public WindowInfoTrackerImpl(DeviceInitListener backend) {
        this.backend = backend;
    }
}
