/* Stands in for media3's DefaultTrackSelector.AudioTrackInfo: an audio track offered for selection. */
package selection;

import media.TrackGroup;

/**
 * Only keeps its arguments; media3's AudioTrackInfo derives format, eligibility and ranking scores
 * from them.
 */
public final class AudioTrackInfo {
    public final int rendererIndex;
    public final TrackGroup trackGroup;
    public final int trackIndex;
    public final TrackSelectorParameters parameters;
    public final int formatSupport;
    public final boolean isMappingToRenderers;
    public final AudioCapabilitiesCheck withinCapabilities;
    public final int rendererSupport;

    public AudioTrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, TrackSelectorParameters parameters,
            int formatSupport, boolean isMappingToRenderers, AudioCapabilitiesCheck withinCapabilities, int rendererSupport) {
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
