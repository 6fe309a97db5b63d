package app.event;

import android.os.Handler;

// Stands in for media3's SystemHandlerWrapper (package-private): the handler it wraps.
public final class SystemHandlerWrapper {
    public final Handler handler;

    public SystemHandlerWrapper(Handler handler) {
        this.handler = handler;
    }
}
