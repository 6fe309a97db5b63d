/* Stands in for media3's PlaybackVideoGraphWrapper: its video-sink listeners and its video graph. */
package app.bluetooth.dispatch;

import java.util.concurrent.CopyOnWriteArraySet;

import Z.o0_2;

public final class C_2 {
    public final CopyOnWriteArraySet<x_2> h = new CopyOnWriteArraySet<>();
    public o0_2 p;
}
