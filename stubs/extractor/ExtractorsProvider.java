/* Stands in for media3's ExtractorsFactory: a new set of extractors on each call. */
package extractor;

import media.extractor.Extractor;

public interface ExtractorsProvider {
    Extractor[] createExtractors();
}
