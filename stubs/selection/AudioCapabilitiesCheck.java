/* Stands in for media3's DefaultTrackSelector check of an audio format against the audio capabilities: the selector and its parameters. */
package selection;

public final class AudioCapabilitiesCheck {
    public final DefaultTrackSelector selector;
    public final TrackSelectorParameters parameters;

    public AudioCapabilitiesCheck(DefaultTrackSelector selector, TrackSelectorParameters parameters) {
        this.selector = selector;
        this.parameters = parameters;
    }
}
