/*
 * Plain stand-in for media3's Mp4Extractor. An MP4 parser is not rebuilt here, and the served
 * media3-extractor works on its own input, output and format types, not on these. It accepts a
 * stream that opens with an ftyp box, reads through its top-level boxes and reports no track: at
 * the end it ends the tracks and gives an unseekable seek map from the stream's start.
 */
package media.mp4;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;

import media.config.ExtractorFlags;
import media.extractor.Extractor;
import media.extractor.ExtractorInputBase;
import media.extractor.ExtractorOutput;
import media.extractor.PositionHolder;
import media.extractor.UnseekableSeekMap;

import util.ParsableByteArray;

public final class ExtractorWrapper implements Extractor {
    private final ParsableByteArray header = new ParsableByteArray(8);
    private ExtractorOutput output;

    public ExtractorWrapper(ExtractorFlags subtitleParserFactory, int flags) {
    }

    @Override
    public boolean sniff(ExtractorInputBase input) {
        header.setPosition(4);
        return input.peekFully(header.data, 0, 8, true) && header.readInt() == 0x66747970;
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(ExtractorInputBase input, PositionHolder positionHolder) throws ParserException {
        if (!input.readFully(header.data, 0, 8, true)) {
            output.endTracks();
            output.seekMap(new UnseekableSeekMap(C.TIME_UNSET));
            return -1;
        }
        header.setPosition(0);
        long size = header.readUnsignedInt();
        if (size < 8) {
            throw ParserException.createForMalformedContainer("Unsupported box size " + size, null);
        }
        input.skipFully((int) size - 8, false);
        return 0;
    }

    @Override
    public void seek(long position, long timeUs) {
    }

    @Override
    public void release() {
    }
}
