package app.event;

import androidx.media3.common.FlagSet;

// Stands in for media3's ListenerSet.ListenerHolder (a private class): its listener, whether it
// is released, and whether flags wait in its builder for the iteration-finished event.
public final class ListenerHolder {
    public final Object listener;
    public boolean released;
    public boolean needsIterationFinishedEvent;
    public FlagSet.Builder flagsBuilder = new FlagSet.Builder();

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }
}
