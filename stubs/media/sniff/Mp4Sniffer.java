/*
 * Stands in for media3's HEIF sniffing: the stream opens with an ftyp box with a HEIF brand; for a
 * motion photo a top-level mpvd box (the video) must follow too.
 */
package media.sniff;

import media.extractor.ExtractorInput;

import util.ParsableByteArray;

public final class Mp4Sniffer {
    private static final int FTYP = 0x66747970;
    private static final int MPVD = 0x6d707664;
    private static final int[] HEIF_BRANDS = {0x68656963, 0x68656978, 0x6d696631, 0x6d736631};

    public static boolean sniffUnfragmented(ExtractorInput input, boolean motionPhoto) {
        ParsableByteArray box = new ParsableByteArray(64);
        if (!input.peekFully(box.data, 0, 8, true)) {
            return false;
        }
        int size = (int) box.readUnsignedInt();
        if (box.readInt() != FTYP || size < 12 || size > box.data.length || !input.peekFully(box.data, 8, size - 8, true)) {
            return false;
        }
        boolean heif = false;
        // The major brand, then the compatible brands after the minor version.
        for (int at = 8; at + 4 <= size; at = at == 8 ? 16 : at + 4) {
            box.setPosition(at);
            int brand = box.readInt();
            for (int heifBrand : HEIF_BRANDS) {
                heif |= brand == heifBrand;
            }
        }
        if (!heif || !motionPhoto) {
            return heif;
        }
        while (input.peekFully(box.data, 0, 8, true)) {
            box.setPosition(0);
            long boxSize = box.readUnsignedInt();
            int headerSize = 8;
            if (box.readInt() == MPVD) {
                return true;
            }
            if (boxSize == 1) {
                if (!input.peekFully(box.data, 8, 8, true)) {
                    return false;
                }
                boxSize = box.readUnsignedLongToLong();
                headerSize = 16;
            }
            if (boxSize < headerSize || !input.advancePeekPosition((int) (boxSize - headerSize), true)) {
                return false;
            }
        }
        return false;
    }
}
