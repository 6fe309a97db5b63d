/* Stands in for a media3 video-sink listener entry: the format, the listener and its executor. */
package app.bluetooth.dispatch;

import java.util.concurrent.Executor;

import media.TrackFormat;

public final class x_2 {
    public TrackFormat c;
    public S_2 h;
    public Executor i_2;
}
