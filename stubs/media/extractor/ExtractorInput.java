/* Stands in for media3's ExtractorInput interface: reads, skips and peeks through a stream. */
package media.extractor;

import androidx.media3.common.ParserException;

public interface ExtractorInput {
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws ParserException;

    boolean skipFully(int length, boolean allowEndOfInput) throws ParserException;

    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput);

    boolean advancePeekPosition(int length, boolean allowEndOfInput);
}
