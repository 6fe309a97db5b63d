/* Stands in for media3's Player.Listener, with the callbacks the code calls. */
package player;

import app.ble.BleConfig;

import media.MediaItem;

import playback.EventMessage;

public interface PlayerBuilder {
    void addEvent(EventMessage error);

    void applyValue(Object timeline, int reason);

    void apply(BleConfig mediaItem, int reason);

    void setSource(int reason, MediaItem oldPosition, MediaItem newPosition);
}
