/* Stands in for media3's Player.Listener, with the callbacks the code calls. */
package player;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.CueGroup;

import com.google.common.collect.ImmutableList;

import exoplayer.ExoPlaybackException;

public interface PlayerListener {
    void onMediaMetadataChanged(MediaMetadata mediaMetadata);

    void onMetadata(Metadata metadata);

    void onCues(CueGroup cueGroup);

    void onTracksChanged(Tracks tracks);

    void onCues(ImmutableList cues);

    void onPlayerError(ExoPlaybackException error);

    void onTimelineChanged(Timeline timeline, int reason);

    void onMediaItemTransition(MediaItem mediaItem, int reason);

    void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason);
}
