package media.heif;

import app.bluetooth2.StringHelper;

import media.extractor.Extractor;
import extractor.DefaultExtractorInput;
import media.extractor.ExtractorInputBase;
import media.extractor.ExtractorOutput;
import media.extractor.OffsetInput;
import media.extractor.PositionHolder;
import media.extractor.TrackOutput;
import media.extractor.UnseekableSeekMap;

import media.common.Metadata;
import media.common.MetadataEntry;
import media.common.FormatBuilder;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;

import media.metadata.HeifImageEntry;

import media.mp4.ExtractorWrapper;

import media.sniff.Mp4Sniffer;

import util.ParsableByteArray;

import media.config.ExtractorFlags;

/**
 * Walks top-level atoms and skips each until one of the selected type appears. That atom becomes
 * one image track, and an inner reader then parses its payload.
 */
public final class HeifExtractor implements Extractor {

    public final ParsableByteArray scratchBuffer = new ParsableByteArray(16);

    public OffsetInput offsetInput;
    public long mediaStart = -1;
    public ExtractorWrapper heifReader;
    public ExtractorOutput extractorOutput;
    public DefaultExtractorInput input;
    /**
     * 0 read a header, 1 skip the atom body, 2 set up the inner reader, 3 delegate reads, 4
     * finished. Any other value makes read throw.
     */
    public int state = 0;

    public long atomSize;
    public int atomType;
    public int headerSize;

    @Override
    public void init(ExtractorOutput output) {
        extractorOutput = output;
    }

    @Override
    public boolean sniff(ExtractorInputBase input) {
        return Mp4Sniffer.sniffUnfragmented((DefaultExtractorInput) input, true);
    }

    @Override
    public int read(ExtractorInputBase input, PositionHolder positionHolder)
            throws ParserException {

        DefaultExtractorInput extractorInput;
        long payloadSize;
        HeifImageEntry heifImageEntry;
        TrackOutput trackOutput;
        FormatBuilder formatBuilder;

        while (true) {
            int currentState = state;

            if (currentState == 0) {

                // headerSize of 0 means no header is held yet. It resets after each skip and on
                // seek to 0.
                if (headerSize == 0) {
                    // Read the next atom header.
                    byte[] headerBuffer = scratchBuffer.data;
                    if (!((DefaultExtractorInput) input).readFully(headerBuffer, 0, 8, true)) {
                        // We have reached the end of the file.
                        extractorOutput.getClass();
                        extractorOutput.endTracks();
                        extractorOutput.seekMap(new UnseekableSeekMap(-9223372036854775807L));
                        state = 4;
                        return -1;
                    }
                    headerSize = 8;
                    scratchBuffer.setPosition(0);
                    atomSize = scratchBuffer.readUnsignedInt();
                    atomType = scratchBuffer.readInt();
                }

                // Size 1 means a 64-bit size follows. readInt left the position at 8, where those
                // 8 bytes land, and the header grows to 16 bytes.
                if (atomSize == 1) {
                    // The extended atom size is contained in the next 8 bytes of the file,
                    // so try to read it now.
                    ((DefaultExtractorInput) input).readFully(scratchBuffer.data, 8, 8, false);
                    headerSize += 8;
                    atomSize = scratchBuffer.readUnsignedLongToLong();
                }

                if (atomType == 1836086884) {

                    DefaultExtractorInput extractorInputAtEnd = (DefaultExtractorInput) input;
                    mediaStart = extractorInputAtEnd.position;

                    // A 1000-byte atom with an 8-byte header gives a 992-byte payload. State 1
                    // skips the same amount.
                    payloadSize = atomSize - headerSize;
                    heifImageEntry =
                            new HeifImageEntry(
                                    0L,
                                    mediaStart - headerSize,
                                    -9223372036854775807L,
                                    mediaStart,
                                    payloadSize);

                    ExtractorOutput out = extractorOutput;
                    out.getClass();
                    trackOutput = out.track(1024, 4);
                    formatBuilder = new FormatBuilder();
                    formatBuilder.sampleMimeType = MimeTypes.normalizeMimeType("image/heic");
                    MetadataEntry[] entries = {heifImageEntry};
                    formatBuilder.metadata = new Metadata(entries);
                    StringHelper.setFormat(formatBuilder, trackOutput);

                    state = 2;
                } else {
                    state = 1;
                }

            } else if (currentState == 1) {
                // An atom of size 0 (to the end of the file) or smaller than its header ends the scan.
                if (atomSize < headerSize) {
                    extractorOutput.endTracks();
                    extractorOutput.seekMap(new UnseekableSeekMap(-9223372036854775807L));
                    state = 4;
                    return -1;
                }
                // Skip the remainder of the atom.
                extractorInput = (DefaultExtractorInput) input;
                int bytesToSkip = (int) (atomSize - headerSize);
                extractorInput.skipFully(bytesToSkip, false);
                headerSize = 0;
                state = 0;
            } else if (currentState == 2) {
                if (heifReader == null) {
                    heifReader = new ExtractorWrapper(ExtractorFlags.DEFAULT, 8);
                }

                // The inner reader counts positions from mediaStart, so its offset 0 is the first
                // payload byte.
                offsetInput = new OffsetInput((DefaultExtractorInput) input, mediaStart);
                if (heifReader.sniff(offsetInput)) {
                    ExtractorWrapper heifReaderNonNull = heifReader;

                    OffsetInput offsetOutput = new OffsetInput(mediaStart, extractorOutput, 1);

                    heifReaderNonNull.init(offsetOutput);
                    state = 3;
                } else {
                    extractorOutput.getClass();
                    extractorOutput.endTracks();
                    extractorOutput.seekMap(new UnseekableSeekMap(-9223372036854775807L));
                    state = 4;
                }
            } else {
                if (currentState == 3) {
                    // this.input is still null on the first pass, so the wrapper is rebuilt here.
                    // It is rebuilt again whenever a different input object arrives.
                    if (offsetInput == null || input != this.input) {
                        this.input = (DefaultExtractorInput) input;
                        offsetInput = new OffsetInput((DefaultExtractorInput) input, mediaStart);
                    }

                    ExtractorWrapper heifReaderNonNull2 = heifReader;

                    int result = heifReaderNonNull2.read(offsetInput, positionHolder);

                    // Result 1 leaves a position relative to mediaStart, and adding mediaStart
                    // turns it into a file position.
                    if (result == 1) {
                        positionHolder.position += mediaStart;
                    }

                    return result;
                }
                if (currentState != 4) {
                    throw new IllegalStateException();
                }
                return -1;
            }
        }
    }

    @Override
    public void seek(long position, long timeUs) {
        // Seeking to 0 restarts the atom scan and drops the inner reader. Other positions are
        // forwarded only while delegating.
        if (position == 0) {
            state = 0;
            headerSize = 0;
            mediaStart = -1;

            if (heifReader != null) {
                heifReader = null;
            }
        } else if (state == 3) {
            ExtractorWrapper heifReaderNonNull3 = heifReader;
            heifReaderNonNull3.getClass();
            heifReaderNonNull3.seek(position, timeUs);
        }
    }

    @Override
    public void release() {
        if (heifReader != null) {
            ExtractorWrapper heifReaderNonNull4 = heifReader;
            heifReaderNonNull4.release();
            heifReader = null;
        }
    }
}
