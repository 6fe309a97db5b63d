/* Plain stand-in for media3's MidiExtractor: like DefaultExtractor, it recognises no stream. */
package midi;

import fallback.DefaultExtractor;

public final class MidiExtractorWrapper extends DefaultExtractor {
}
