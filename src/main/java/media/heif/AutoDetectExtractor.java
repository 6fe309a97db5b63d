/*
 * Wraps one of two extractors chosen by bit 0 of the flags and forwards init, read, seek and
 * release to it. With the bit set, it sniffs with Mp4Sniffer.sniffUnfragmented itself, passing
 * false, and hands the input to a single-sample extractor as image/heif. Without the bit,
 * HeifExtractor does both the sniffing (passing true) and the extraction.
 */
package media.heif;

import androidx.media3.common.C;

import media.extractor.Extractor;
import media.extractor.ExtractorInput;
import media.extractor.ExtractorOutput;
import media.extractor.SingleSampleExtractor;
import androidx.media3.extractor.PositionHolder;

import media.sniff.Mp4Sniffer;

import java.io.EOFException;
import java.io.IOException;

public final class AutoDetectExtractor implements Extractor {

    public final Extractor delegate;
    public final boolean heifMode;

    public AutoDetectExtractor(int extractorFlags) {
        // For example, flags 3 have bit 0 set and take the single-sample path, while flags 2
        // select HeifExtractor.
        heifMode = (extractorFlags & 1) != 0;

        if (heifMode) {
            delegate = new SingleSampleExtractor(
                    C.INDEX_UNSET,
                    C.LENGTH_UNSET,
                    "image/heif"
            );
        } else {
            delegate = new HeifExtractor();
        }
    }

    @Override
    public boolean sniff(ExtractorInput input) throws EOFException {
        if (heifMode) {
            return Mp4Sniffer.sniffUnfragmented(input, false);
        }
        return delegate.sniff(input);
    }

    @Override
    public void init(ExtractorOutput output) {
        delegate.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder)
            throws IOException {
        return delegate.read(input, positionHolder);
    }

    @Override
    public void seek(long position, long timeUs) {
        delegate.seek(position, timeUs);
    }

    @Override
    public void release() {
        delegate.release();
    }
}
