/*
 * Describes an external flash erase as operation 4, with the flag fixed at 0 by the constructor.
 * The payload is a start offset followed by a two-byte cluster size. parse accepts a frame only
 * when the op is 4 and the payload has at least six bytes, then reads the offset and the size back
 * in that order.
 */
package com.jieli.jl_rcsp.model.parameter.flash;

import com.jieli.jl_rcsp.model.parameter.ExternalFlashIOCtrlParam;
import com.jieli.jl_rcsp.util.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class EraseDataParam extends ExternalFlashIOCtrlParam {
    private int offset;
    private int clusterSize;

    public EraseDataParam() {
        this(0, 0);
    }

    public EraseDataParam(int offset, int clusterSize) {
        super(4, 0, buildPayload(offset, clusterSize));
        this.offset = offset;
        this.clusterSize = clusterSize;
    }

    /**
     * Four offset bytes and then two size bytes make six, the minimum parse checks for. The catch
     * exists only because write(byte[]) declares IOException; a ByteArrayOutputStream writes to
     * memory.
     */
    private static byte[] buildPayload(int offset, int clusterSize) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(CHexConver.intToBigBytes(offset));
            bos.write(CHexConver.int2byte2(clusterSize));
        } catch (IOException ignored) { }
        return bos.toByteArray();
    }

    public int getClusterSize() {
        return clusterSize;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public int parse(byte[] data) {
        int size = super.parse(data);
        if (getOp() != 4) {
            return 0;
        }
        byte[] payload = getPayload();
        if (payload.length < 6) return 0;
        ByteBuffer buffer = ByteBuffer.wrap(payload);
        // The offset is the first four bytes in big-endian order, so 00 01 00 00 reads as 65536.
        offset = buffer.getInt();
        // The two bytes are unsigned, so 0x8000 reads back as 32768.
        clusterSize = buffer.getShort() & 0xFFFF;
        return size;
    }

    @Override
    public String toString() {
        return "EraseDataParam{" +
                "offset=" + offset +
                ", clusterSize=" + clusterSize +
                '}';
    }
}
