/* Stands in for media3's VarintReader: reads one EBML variable-length integer and keeps its length. */
package mkv;

import androidx.media3.common.ParserException;

import extractor.DefaultExtractorInput;

public final class VarintReader {
    private final byte[] scratch = new byte[8];
    public int lastLength;

    /** The value, or -1 at the end of input, or -2 when it is longer than maximumAllowedLength. */
    public long readUnsignedVarint(DefaultExtractorInput input, boolean allowEndOfInput, boolean removeLengthMask,
            int maximumAllowedLength) throws ParserException {
        if (!input.readFully(scratch, 0, 1, allowEndOfInput)) {
            return -1;
        }
        int length = Integer.numberOfLeadingZeros(scratch[0] & 0xFF) - 23;
        // A first byte of 0 gives length 9 and so returns -2 here; media3 throws a ParserException
        // for it.
        if (length > 8 || length > maximumAllowedLength) {
            return -2;
        }
        input.readFully(scratch, 1, length - 1, false);
        lastLength = length;
        long value = scratch[0] & 0xFF & (removeLengthMask ? ~(0x100 >> length) : 0xFF);
        for (int i = 1; i < length; i++) {
            value = value << 8 | scratch[i] & 0xFF;
        }
        return value;
    }
}
