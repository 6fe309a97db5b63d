/*
 * Plain stand-in for media3's Mp4Extractor, over this project's extractor types. An MP4 parser is
 * not rebuilt here: media3-extractor's works on media3's own input, output and format types, and
 * ends no tracks for an MP4 without a moov box. This one accepts a stream that opens with an ftyp
 * box, reads through its top-level boxes and reports no track: at the end it ends the tracks and
 * gives an unseekable seek map from the stream's start.
 */
package media.mp4;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.text.SubtitleParser;

import media.extractor.Extractor;
import media.extractor.ExtractorInput;
import media.extractor.ExtractorOutput;
import media.extractor.UnseekableSeekMap;

import util.ParsableByteArray;

public final class Mp4Extractor implements Extractor {
    private final ParsableByteArray header = new ParsableByteArray(8);
    private ExtractorOutput output;

    /**
     * Both arguments are ignored here; media3 uses them for subtitle parsing and its flags.
     */
    public Mp4Extractor(SubtitleParser.Factory subtitleParserFactory, int flags) {
    }

    @Override
    public boolean sniff(ExtractorInput input) {
        header.setPosition(4);
        return input.peekFully(header.data, 0, 8, true) && header.readInt() == 0x66747970;
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws ParserException {
        if (!input.readFully(header.data, 0, 8, true)) {
            output.endTracks();
            output.seekMap(new UnseekableSeekMap(C.TIME_UNSET));
            return -1;
        }
        header.setPosition(0);
        long size = header.readUnsignedInt();
        // A size of 1 (64-bit size) or 0 (box runs to the end) throws here; media3 reads both.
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
