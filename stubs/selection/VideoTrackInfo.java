/* Stands in for media3's DefaultTrackSelector.VideoTrackInfo: a video track offered for selection. */
package selection;

import media.TrackGroup;

/**
 * Only keeps its arguments; media3's VideoTrackInfo reads the format to score bitrate, pixel count
 * and eligibility.
 */
public final class VideoTrackInfo {
    public final int rendererIndex;
    public final TrackGroup trackGroup;
    public final int trackIndex;
    public final TrackSelectorParameters parameters;
    public final int formatSupport;
    public final String selectedAudioLanguage;
    public final int rendererSupport;
    public final boolean isSuitableForViewport;

    public VideoTrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, TrackSelectorParameters parameters,
            int formatSupport, String selectedAudioLanguage, int rendererSupport, boolean isSuitableForViewport) {
        this.rendererIndex = rendererIndex;
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.formatSupport = formatSupport;
        this.selectedAudioLanguage = selectedAudioLanguage;
        this.rendererSupport = rendererSupport;
        this.isSuitableForViewport = isSuitableForViewport;
    }
}
