/* Stand-in for media3-transformer's EditedMediaItem (not served): the item and its audio flag. */
package androidx.media3.transformer;

import androidx.media3.common.MediaItem;

/**
 * Holds only the item and its audio flag; media3's also carries effects, video removal and timing.
 */
public final class EditedMediaItem {
    public final MediaItem mediaItem;
    public final boolean removeAudio;

    private EditedMediaItem(MediaItem mediaItem, boolean removeAudio) {
        this.mediaItem = mediaItem;
        this.removeAudio = removeAudio;
    }

    public static final class Builder {
        private final MediaItem mediaItem;
        private boolean removeAudio;

        public Builder(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        public Builder setRemoveAudio(boolean removeAudio) {
            this.removeAudio = removeAudio;
            return this;
        }

        public EditedMediaItem build() {
            return new EditedMediaItem(mediaItem, removeAudio);
        }
    }
}
