/* Plain stand-in for media3's FlacExtractor: like DefaultExtractor, it recognises no stream. */
package flac;

import fallback.DefaultExtractor;

public final class FlacExtractorWrapper extends DefaultExtractor {
}
