/*
 * Scans a file's top-level boxes for an mpvd box and, if one is found, runs an Mp4Extractor over
 * the bytes after that box's header. A state field drives read: 0 reads a box header, 1 skips a
 * box, 2 sniffs and starts the inner extractor, 3 forwards reads, and 4 has finished. An image
 * track carries MotionPhotoMetadata describing the embedded span. Seek positions returned by the
 * inner extractor are shifted by mediaStart so they refer to the outer file.
 */
package media.heif;

import app.bluetooth2.StringHelper;

import media.extractor.Extractor;
import extractor.DefaultExtractorInput;
import media.extractor.ExtractorInput;
import media.extractor.ExtractorOutput;
import media.extractor.StartOffsetWrapper;
import androidx.media3.extractor.PositionHolder;
import media.extractor.TrackOutput;
import media.extractor.UnseekableSeekMap;

import media.common.Metadata;
import media.common.FormatBuilder;
import androidx.media3.common.C;
import androidx.media3.common.Metadata.Entry;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;
import androidx.media3.container.Mp4Box;

import androidx.media3.extractor.metadata.mp4.MotionPhotoMetadata;

import media.mp4.Mp4Extractor;

import media.sniff.Mp4Sniffer;

import util.ParsableByteArray;

import androidx.media3.extractor.text.SubtitleParser;

public final class HeifExtractor implements Extractor {

    /**
     * Holds one box header: 8 bytes, or 16 when a 64-bit size follows.
     */
    public final ParsableByteArray scratchBuffer = new ParsableByteArray(Mp4Box.LONG_HEADER_SIZE);

    public StartOffsetWrapper offsetInput;
    /**
     * The input position right after the mpvd header. It is unset until such a box is found and
     * again after seek(0).
     */
    public long mediaStart = C.POSITION_UNSET;
    public Mp4Extractor mp4Extractor;
    public ExtractorOutput extractorOutput;
    public ExtractorInput input;
    /**
     * Values other than 0 to 4 make read throw IllegalStateException.
     */
    public int state = 0;

    /**
     * atomSize, atomType and headerSize describe the current box; headerSize 0 means the next
     * header has not been read yet.
     */
    public long atomSize;
    public int atomType;
    public int headerSize;

    @Override
    public void init(ExtractorOutput output) {
        extractorOutput = output;
    }

    @Override
    public boolean sniff(ExtractorInput input) {
        return Mp4Sniffer.sniffUnfragmented(input, true);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder)
            throws ParserException {

        long payloadSize;
        MotionPhotoMetadata motionPhotoMetadata;
        TrackOutput trackOutput;
        FormatBuilder formatBuilder;

        while (true) {
            int currentState = state;

            if (currentState == 0) {

                if (headerSize == 0) {
                    // Read the next atom header.
                    if (!input.readFully(scratchBuffer.data, 0, Mp4Box.HEADER_SIZE, true)) {
                        // We have reached the end of the file.
                        extractorOutput.getClass();
                        extractorOutput.endTracks();
                        extractorOutput.seekMap(new UnseekableSeekMap(C.TIME_UNSET));
                        state = 4;
                        return -1;
                    }
                    headerSize = Mp4Box.HEADER_SIZE;
                    scratchBuffer.setPosition(0);
                    // The size is read as unsigned big-endian, so bytes 00 00 00 18 give 24 and
                    // the value is never negative.
                    atomSize = scratchBuffer.readUnsignedInt();
                    atomType = scratchBuffer.readInt();
                }

                if (atomSize == 1) {
                    // The extended atom size is contained in the next 8 bytes of the file,
                    // so try to read it now.
                    input.readFully(scratchBuffer.data, Mp4Box.HEADER_SIZE, 8, false);
                    // headerSize becomes 16, so payload and skip lengths exclude the extended
                    // field. For example, size 1 followed by a 64-bit 4096 leaves 4080 payload
                    // bytes.
                    headerSize += 8;
                    atomSize = scratchBuffer.readUnsignedLongToLong();
                }

                if (atomType == Mp4Box.TYPE_mpvd) {

                    // The cast requires the input to be a DefaultExtractorInput.
                    mediaStart = ((DefaultExtractorInput) input).position;

                    // For example, a 100-byte mpvd box at offset 2000 with an 8-byte header gives
                    // mediaStart 2008 and payloadSize 92, and the metadata records box start 2000.
                    payloadSize = atomSize - headerSize;
                    motionPhotoMetadata =
                            new MotionPhotoMetadata(
                                    0L,
                                    mediaStart - headerSize,
                                    C.TIME_UNSET,
                                    mediaStart,
                                    payloadSize);

                    extractorOutput.getClass();
                    // The image track and its format are declared before the inner extractor
                    // produces any tracks.
                    trackOutput = extractorOutput.track(1024, C.TRACK_TYPE_IMAGE);
                    formatBuilder = new FormatBuilder();
                    formatBuilder.sampleMimeType = MimeTypes.normalizeMimeType("image/heic");
                    Entry[] entries = {motionPhotoMetadata};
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
                    extractorOutput.seekMap(new UnseekableSeekMap(C.TIME_UNSET));
                    state = 4;
                    return -1;
                }
                // Skip the remainder of the atom.
                int bytesToSkip = (int) (atomSize - headerSize);
                input.skipFully(bytesToSkip, false);
                headerSize = 0;
                state = 0;
            } else if (currentState == 2) {
                if (mp4Extractor == null) {
                    // The inner extractor is created lazily; seek(0) discards it, so a restarted
                    // scan builds a new one.
                    mp4Extractor = new Mp4Extractor(SubtitleParser.Factory.UNSUPPORTED, 8);
                }

                offsetInput = new StartOffsetWrapper(input, mediaStart);
                // If sniffing fails, the output is ended with no embedded tracks, and the image
                // track already declared remains.
                if (mp4Extractor.sniff(offsetInput)) {
                    mp4Extractor.init(new StartOffsetWrapper(mediaStart, extractorOutput, 1));
                    state = 3;
                } else {
                    extractorOutput.getClass();
                    extractorOutput.endTracks();
                    extractorOutput.seekMap(new UnseekableSeekMap(C.TIME_UNSET));
                    state = 4;
                }
            } else {
                if (currentState == 3) {
                    // A new wrapper is built when none exists or the caller passes a different
                    // input object than last time.
                    if (offsetInput == null || input != this.input) {
                        this.input = input;
                        offsetInput = new StartOffsetWrapper(input, mediaStart);
                    }

                    int result = mp4Extractor.read(offsetInput, positionHolder);

                    // Result 1 asks the caller to seek. Adding mediaStart turns the inner position
                    // into a file position, so inner 500 with mediaStart 2008 becomes 2508.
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
        // Position 0 restarts the scan from the first box and drops the inner extractor.
        if (position == 0) {
            state = 0;
            headerSize = 0;
            mediaStart = C.POSITION_UNSET;

            if (mp4Extractor != null) {
                mp4Extractor = null;
            }
        } else if (state == 3) {
            mp4Extractor.getClass();
            mp4Extractor.seek(position, timeUs);
        }
    }

    @Override
    public void release() {
        if (mp4Extractor != null) {
            mp4Extractor.release();
            mp4Extractor = null;
        }
    }
}
