/* Stands in for media3's TsUtil: the PCR of a transport stream packet of the given PID. */
package ts;

import util.ParsableByteArray;

public final class TsUtil {
    /** The 33-bit PCR base of the packet at startOfPacket, or C.TIME_UNSET when it carries none. */
    public static long readPcrFromPacket(ParsableByteArray packetBuffer, int startOfPacket, int pcrPid) {
        byte[] data = packetBuffer.data;
        int at = startOfPacket;
        // Unlike media3, which moves packetBuffer's position while reading the header, this leaves
        // it unchanged.
        if (packetBuffer.limit - at < 12 || (data[at + 1] & 0x80) != 0
                || ((data[at + 1] & 0x1F) << 8 | data[at + 2] & 0xFF) != pcrPid
                || (data[at + 3] & 0x20) == 0 || (data[at + 4] & 0xFF) < 7 || (data[at + 5] & 0x10) == 0) {
            return -9223372036854775807L;
        }
        return (data[at + 6] & 0xFFL) << 25 | (data[at + 7] & 0xFFL) << 17 | (data[at + 8] & 0xFFL) << 9
                | (data[at + 9] & 0xFFL) << 1 | (data[at + 10] & 0xFFL) >> 7;
    }
}
