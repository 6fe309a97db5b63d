/*
 * Stands in for media3's Extractor, over this package's input and output: reads one container format
 * from an input into an output.
 */
package media.extractor;

import androidx.media3.extractor.PositionHolder;

import java.io.EOFException;
import java.io.IOException;

public interface Extractor {
    boolean sniff(ExtractorInput input) throws EOFException;

    void init(ExtractorOutput output);

    int read(ExtractorInput input, PositionHolder positionHolder) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
