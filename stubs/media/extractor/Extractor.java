/* Stands in for media3's Extractor: reads one container format from an input into an output. */
package media.extractor;

import java.io.EOFException;
import java.io.IOException;

public interface Extractor {
    boolean sniff(ExtractorInputBase input) throws EOFException;

    void init(ExtractorOutput output);

    int read(ExtractorInputBase input, PositionHolder positionHolder) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
