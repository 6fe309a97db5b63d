/*
 * Carries a chunk of data to write to external flash as operation 0. The payload is a four-byte
 * offset followed by the raw bytes, with no length field, so the data runs to the end of the
 * payload. The two-argument constructor uses flag 1, and isFinalData reports flag 0. parse
 * reverses the layout, taking everything after the offset as the data.
 */
package com.jieli.jl_rcsp.model.parameter.flash;

import com.jieli.jl_rcsp.model.parameter.ExternalFlashIOCtrlParam;
import com.jieli.jl_rcsp.util.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class WriteDataParam extends ExternalFlashIOCtrlParam {
    private int     offset;
    private byte[]  data;

    public WriteDataParam() {
        this(0,0,new byte[0]);
    }

    public WriteDataParam(int offset, byte[] data) {
        this(1, offset, data);
    }

    /**
     * data must be non-null, since buildPayload writes it and toString reads its length. The array
     * is kept by reference, so later changes to it show in getData but not in the payload, which
     * toByteArray already copied.
     */
    public WriteDataParam(int flag, int offset, byte[] data) {
        super(0, flag, buildPayload(offset, data));
        this.offset = offset;
        this.data = data;
    }

    private static byte[] buildPayload(int offset, byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(CHexConver.intToBigBytes(offset));
            bos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    public byte[] getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isFinalData() {
        return getFlag() == 0;
    }

    @Override
    public int parse(byte[] data) {
        int size = super.parse(data);
        if (size <= 0) return size;
        if (getOp() != 0) {
            return 0;
        }
        byte[] payload = getPayload();
        if (payload.length < 4) return 0;
        ByteBuffer buffer = ByteBuffer.wrap(payload);
        this.offset = buffer.getInt();
        // With exactly four payload bytes, data becomes an empty array rather than null, so
        // toString still works.
        this.data = new byte[buffer.remaining()];
        if (buffer.remaining() > 0) {
            buffer.get(this.data);
        }
        return size;
    }

    @Override
    public String toString() {
        return "WriteDataParam{" +
                "flag=" + getFlag() +
                ", offset=" + offset +
                ", data=" + data.length +
                '}';
    }
}
