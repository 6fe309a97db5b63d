/*
 * Stands in for media3's StartOffsetExtractorInput and StartOffsetExtractorOutput, merged into one
 * class as the code uses them: an inner extractor reads from startOffset on, and the positions it
 * reports are shifted back into the whole stream.
 */
package media.extractor;

import androidx.media3.common.ParserException;

public final class StartOffsetWrapper implements ExtractorInput, ExtractorOutput {
    public final long startOffset;
    public final ExtractorInput input;
    public final ExtractorOutput output;

    /**
     * Unlike media3's StartOffsetExtractorInput, which requires the input to be already at or past
     * startOffset, this stub makes no such check.
     */
    public StartOffsetWrapper(ExtractorInput input, long startOffset) {
        this.input = input;
        this.startOffset = startOffset;
        this.output = null;
    }

    /**
     * kind is ignored; media3's StartOffsetExtractorOutput takes only the offset and the output.
     */
    public StartOffsetWrapper(long startOffset, ExtractorOutput output, int kind) {
        this.input = null;
        this.startOffset = startOffset;
        this.output = output;
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws ParserException {
        return input.readFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public boolean skipFully(int length, boolean allowEndOfInput) throws ParserException {
        return input.skipFully(length, allowEndOfInput);
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        return input.peekFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) {
        return input.advancePeekPosition(length, allowEndOfInput);
    }

    @Override
    public TrackOutput track(int id, int type) {
        return output.track(id, type);
    }

    @Override
    public void endTracks() {
        output.endTracks();
    }

    @Override
    public void seekMap(UnseekableSeekMap seekMap) {
        output.seekMap(new UnseekableSeekMap(seekMap.durationUs, seekMap.startPosition + startOffset));
    }
}
