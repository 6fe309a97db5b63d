/* Plain stand-in for a media3 MP4 extractor: like DefaultExtractor, it recognises no stream. */
package mp4;

import fallback.DefaultExtractor;

public final class Mp4ExtractorWrapper extends DefaultExtractor {
}
