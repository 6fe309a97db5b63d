/*
 * Stands in for media3's DefaultExtractorInput, over bytes held in memory: reads and skips advance
 * position; peeks run ahead of it and restart from it after each read or skip.
 */
package extractor;

import androidx.media3.common.ParserException;

import media.extractor.ExtractorInput;

public final class DefaultExtractorInput implements ExtractorInput {
    private final byte[] data;
    private long peekPosition;
    public long position;
    public long streamLength;

    public DefaultExtractorInput(byte[] data) {
        this.data = data;
        this.streamLength = data.length;
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws ParserException {
        long from = position;
        if (!skipFully(length, allowEndOfInput)) {
            return false;
        }
        System.arraycopy(data, (int) from, target, offset, length);
        return true;
    }

    @Override
    public boolean skipFully(int length, boolean allowEndOfInput) throws ParserException {
        if (position + length > streamLength) {
            if (allowEndOfInput && position == streamLength) {
                return false;
            }
            // media3 throws EOFException here; this stub throws ParserException, for reads and
            // skips alike.
            throw ParserException.createForMalformedContainer("Input ends inside a read at " + position, null);
        }
        position += length;
        peekPosition = position;
        return true;
    }

    /** Returns false, moving nothing, where fewer than length bytes are left to peek. */
    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        long from = peekPosition;
        if (!advancePeekPosition(length, allowEndOfInput)) {
            return false;
        }
        System.arraycopy(data, (int) from, target, offset, length);
        return true;
    }

    @Override
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) {
        // allowEndOfInput is ignored; media3 throws EOFException on an overrun unless it is set
        // and nothing remains.
        if (peekPosition + length > streamLength) {
            return false;
        }
        peekPosition += length;
        return true;
    }
}
