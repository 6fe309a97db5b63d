/* Stands in for media3's ParsableByteArray, with public fields: big-endian reads over a byte array. */
package util;

import androidx.media3.common.util.Util;

public final class ParsableByteArray {
    public byte[] data;
    public int position;
    public int limit;

    public ParsableByteArray() {
        data = Util.EMPTY_BYTE_ARRAY;
    }

    public ParsableByteArray(int limit) {
        data = new byte[limit];
        this.limit = limit;
    }

    public void reset(int limit) {
        reset(limit, data.length < limit ? new byte[limit] : data);
    }

    public void reset(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    /**
     * There is no range check here, unlike media3, which throws IllegalArgumentException for a
     * position below 0 or past limit.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int readInt() {
        return (data[position++] & 0xFF) << 24 | (data[position++] & 0xFF) << 16
                | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    public long readUnsignedLongToLong() {
        long value = (long) readInt() << 32 | readUnsignedInt();
        if (value < 0) {
            throw new IllegalStateException("Top bit not zero: " + value);
        }
        return value;
    }
}
