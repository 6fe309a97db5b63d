/*
 * Builds a HEIF motion photo in memory and runs AutoDetectExtractor over it. The file is an ftyp
 * box with heic brands, a meta box with a 64-bit size, and an mpvd box holding a small MP4. The
 * recording ExtractorOutput collects track calls, formats and the seek map. The test checks
 * sniffing, that read loops until end of input, and the photo and video offsets written into
 * MotionPhotoMetadata.
 */
package media.heif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.metadata.mp4.MotionPhotoMetadata;

import extractor.DefaultExtractorInput;
import media.TrackFormat;
import media.extractor.ExtractorOutput;
import media.extractor.TrackOutput;
import media.extractor.UnseekableSeekMap;

import org.junit.Test;

public class AutoDetectExtractorTest {
    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (byte[] part : parts) bytes.writeBytes(part);
        return bytes.toByteArray();
    }

    /**
     * Each box is a 4-byte big-endian size that includes the 8-byte header, then the 4-letter type
     * and the body; box("mdat", ascii("vid!")) is 8 + 4 = 12 bytes.
     */
    private static byte[] box(String type, byte[]... parts) {
        byte[] body = join(parts);
        return join(ByteBuffer.allocate(4).putInt(8 + body.length).array(), ascii(type), body);
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private final List<String> events = new ArrayList<>();
    private final List<TrackFormat> formats = new ArrayList<>();
    private UnseekableSeekMap seekMap;

    /**
     * Each track hands back a TrackOutput that only adds its format to formats, while events
     * records track and end calls in order.
     */
    private final ExtractorOutput output = new ExtractorOutput() {
        @Override
        public TrackOutput track(int id, int type) {
            events.add("track " + id + " " + type);
            return formats::add;
        }

        @Override
        public void endTracks() {
            events.add("end");
        }

        @Override
        public void seekMap(UnseekableSeekMap map) {
            seekMap = map;
        }
    };

    @Test
    public void readsTheMotionPhotoAndHandsItsVideoOn() throws Exception {
        // The ftyp box is 8 + 8 = 16 bytes and the mdat box 12, so the MP4 is 28 bytes, the
        // videoSize asserted below.
        byte[] mp4 = join(box("ftyp", ascii("isom"), new byte[4]), box("mdat", ascii("vid!")));
        // The meta box has a 64-bit size.
        byte[] meta = join(ByteBuffer.allocate(4).putInt(1).array(), ascii("meta"), ByteBuffer.allocate(8).putLong(24).array(),
                new byte[8]);
        // ftyp is 8 + 4 + 4 + 8 = 24 bytes and meta 24, so the photo spans 0 to 48. The mpvd
        // header adds 8, putting the MP4 at 56, and the whole file is 56 + 28 = 84 bytes.
        byte[] heif = join(box("ftyp", ascii("heic"), new byte[4], ascii("mif1heic")), meta, box("mpvd", mp4));

        AutoDetectExtractor extractor = new AutoDetectExtractor(0);
        assertTrue(extractor.sniff(new DefaultExtractorInput(heif)));
        // The bare MP4 lacks the heic brand, so sniffing refuses it.
        assertFalse(extractor.sniff(new DefaultExtractorInput(mp4)));

        DefaultExtractorInput input = new DefaultExtractorInput(heif);
        extractor.init(output);
        PositionHolder position = new PositionHolder();
        int result;
        // read returns 0 while there is more to do; the loop stops on any other value, and -1 is
        // expected once the input is exhausted.
        while ((result = extractor.read(input, position)) == 0) {
        }
        assertEquals(-1, result);
        assertEquals(heif.length, input.position);
        // One track is declared, then endTracks, and nothing else.
        assertEquals(List.of("track 1024 4", "end"), events);
        assertEquals("image/heic", formats.get(0).sampleMimeType);
        MotionPhotoMetadata entry = (MotionPhotoMetadata) formats.get(0).metadata.entries[0];
        assertEquals(0, entry.photoStartPosition);
        assertEquals(48, entry.photoSize);
        assertEquals(56, entry.videoStartPosition);
        assertEquals(28, entry.videoSize);
        // The MP4 reader's seek map starts at its own position 0, which is the mpvd payload.
        assertEquals(56, seekMap.startPosition);
    }
}
