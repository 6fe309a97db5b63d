/*
 * Requests a read from external flash as operation 1, with a payload of a four-byte offset and a
 * two-byte length. The two-argument constructor sets flag 1, and isFinalData is true only for flag
 * 0. parse checks the op and a six-byte minimum, then reads the offset and the length back from
 * the payload.
 */
package com.jieli.jl_rcsp.model.parameter.flash;

import com.jieli.jl_rcsp.model.parameter.ExternalFlashIOCtrlParam;
import com.jieli.jl_rcsp.util.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ReadDataParam extends ExternalFlashIOCtrlParam {

    private int     offset;
    private int     size;

    public ReadDataParam() {
        this(0,0,0);
    }

    /**
     * Uses flag 1, so isFinalData is false for instances built this way.
     */
    public ReadDataParam(int offset, int size) {
        this(1, offset, size);
    }

    public ReadDataParam(int flag, int offset, int size) {
        super(1, flag, buildPayload(offset, size));
        this.offset = offset;
        this.size = size;
    }

    /**
     * The layout is four offset bytes followed by two length bytes, which are the six bytes parse
     * requires.
     */
    private static byte[] buildPayload(int offset, int size) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(CHexConver.intToBigBytes(offset));
            bos.write(CHexConver.int2byte2(size));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    public boolean isFinalData() {
        return getFlag() == 0;
    }

    @Override
    public int parse(byte[] data) {
        // This local size is the parent's parse result and is what gets returned; the read length
        // goes into the field through this.size.
        int size = super.parse(data);
        if (size <= 0) return 0;
        if (getOp() != 1) {
            return 0;
        }
        byte[] payload = getPayload();
        if (payload.length < 6) return 0;
        ByteBuffer buffer = ByteBuffer.wrap(payload);
        // For the payload 00 00 10 00 FF FF, the offset becomes 4096 and the length 65535, the
        // largest value two bytes can hold.
        offset = buffer.getInt();
        // The two bytes are unsigned, so lengths over 32767 come back as sent.
        this.size = buffer.getShort() & 0xFFFF;
        return size;
    }

    @Override
    public String toString() {
        return "ReadDataParam{" +
                "flag=" + getFlag() +
                ", offset=" + offset +
                ", size=" + size +
                '}';
    }
}
