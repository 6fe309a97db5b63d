/*
 * Stands in for media3's SingleSampleExtractor: the whole stream is one sample of one image track.
 * The track output here takes formats only, so the sample's bytes are skipped, not handed on.
 */
package media.extractor;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.Assertions;
import androidx.media3.extractor.PositionHolder;

import java.util.Arrays;

import media.common.FormatBuilder;

public final class SingleSampleExtractor implements Extractor {
    private final int fileSignature;
    private final int fileSignatureLength;
    private final String sampleMimeType;
    private ExtractorOutput output;
    private boolean tracksEnded;

    public SingleSampleExtractor(int fileSignature, int fileSignatureLength, String sampleMimeType) {
        this.fileSignature = fileSignature;
        this.fileSignatureLength = fileSignatureLength;
        this.sampleMimeType = sampleMimeType;
    }

    @Override
    public boolean sniff(ExtractorInput input) {
        Assertions.checkState(fileSignature != -1 && fileSignatureLength != -1);
        byte[] signature = new byte[fileSignatureLength];
        for (int i = 0; i < fileSignatureLength; i++) {
            signature[i] = (byte) (fileSignature >> 8 * (fileSignatureLength - 1 - i));
        }
        byte[] head = new byte[fileSignatureLength];
        return input.peekFully(head, 0, fileSignatureLength, true) && Arrays.equals(head, signature);
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws ParserException {
        if (!tracksEnded) {
            FormatBuilder format = new FormatBuilder();
            format.sampleMimeType = sampleMimeType;
            output.track(1024, C.TRACK_TYPE_IMAGE).format(format.build());
            output.endTracks();
            output.seekMap(new UnseekableSeekMap(C.TIME_UNSET));
            tracksEnded = true;
        }
        // Consumes all input in one call; media3 returns between chunks and closes the sample with
        // sampleMetadata.
        while (input.skipFully(1, true)) {
        }
        return -1;
    }

    /**
     * Empty here, so nothing restarts; media3 reads the sample again after a seek to position 0.
     */
    @Override
    public void seek(long position, long timeUs) {
    }

    @Override
    public void release() {
    }
}
