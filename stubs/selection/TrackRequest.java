/* Stands in for media3's DefaultTrackSelector.AudioTrackInfo: an audio track offered for selection. */
package selection;

import media.MediaSourceList;

public final class TrackRequest {
    public final int rendererIndex;
    public final MediaSourceList trackGroup;
    public final int trackIndex;
    public final TrackSpec parameters;
    public final int formatSupport;
    public final boolean isMappingToRenderers;
    public final SelectionHelper withinCapabilities;
    public final int rendererSupport;

    public TrackRequest(int rendererIndex, MediaSourceList trackGroup, int trackIndex, TrackSpec parameters,
            int formatSupport, boolean isMappingToRenderers, SelectionHelper withinCapabilities, int rendererSupport) {
        this.rendererIndex = rendererIndex;
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.formatSupport = formatSupport;
        this.isMappingToRenderers = isMappingToRenderers;
        this.withinCapabilities = withinCapabilities;
        this.rendererSupport = rendererSupport;
    }
}
