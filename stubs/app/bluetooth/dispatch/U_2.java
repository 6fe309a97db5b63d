/* Stands in for media3's VideoSink.VideoSinkException: a processing error and the format it met. */
package app.bluetooth.dispatch;

import media.TrackFormat;

import player.ProcessingException;

public final class U_2 extends Exception {
    public final TrackFormat format;

    public U_2(ProcessingException cause, TrackFormat format) {
        super(cause);
        this.format = format;
    }
}
