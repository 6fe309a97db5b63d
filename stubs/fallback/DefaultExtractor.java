/* Plain stand-in for media3 extractors whose formats are not parsed here: it recognises no stream. */
package fallback;

import media.extractor.Extractor;
import media.extractor.ExtractorInputBase;
import media.extractor.ExtractorOutput;
import media.extractor.PositionHolder;

public class DefaultExtractor implements Extractor {
    @Override
    public boolean sniff(ExtractorInputBase input) {
        return false;
    }

    @Override
    public void init(ExtractorOutput output) {
    }

    @Override
    public int read(ExtractorInputBase input, PositionHolder positionHolder) {
        return -1;
    }

    @Override
    public void seek(long position, long timeUs) {
    }

    @Override
    public void release() {
    }
}
