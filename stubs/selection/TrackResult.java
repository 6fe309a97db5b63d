/* Stands in for media3's DefaultTrackSelector.VideoTrackInfo: a video track offered for selection. */
package selection;

import media.MediaSourceList;

public final class TrackResult {
    public final int rendererIndex;
    public final MediaSourceList trackGroup;
    public final int trackIndex;
    public final TrackSpec parameters;
    public final int formatSupport;
    public final String selectedAudioLanguage;
    public final int rendererSupport;
    public final boolean isSuitableForViewport;

    public TrackResult(int rendererIndex, MediaSourceList trackGroup, int trackIndex, TrackSpec parameters,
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
