package app.event;

import android.os.Handler;

// Stands in for the holder of a library listener set's handler.
public final class StateHandler {
    public final Handler handler;

    public StateHandler(Handler handler) {
        this.handler = handler;
    }
}
