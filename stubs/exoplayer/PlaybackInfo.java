/* Stands in for media3's PlaybackInfo, the player's state: its timeline, told to player listeners. */
package exoplayer;

import androidx.media3.common.Timeline;

public final class PlaybackInfo {
    public Timeline timeline;
}
