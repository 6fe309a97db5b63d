/*
 * Sends a 16-bit crc as the payload of operation 8 and reads one back from a response; only the
 * first two payload bytes count, and any extra bytes are ignored.
 */
package com.jieli.jl_rcsp.model.parameter.flash;

import com.jieli.jl_rcsp.model.parameter.ExternalFlashIOCtrlParam;
import com.jieli.jl_rcsp.util.CHexConver;

import java.nio.ByteBuffer;

public class QueryWriteResultParam extends ExternalFlashIOCtrlParam {
    private short crc;

    public QueryWriteResultParam() {
        this(0, (short) 0);
    }

    public QueryWriteResultParam(int flag, short crc) {
        super(8, flag, CHexConver.shortToBigBytes(crc));
        this.crc = crc;
    }

    public short getCrc() {
        return crc;
    }

    @Override
    public int parse(byte[] data) {
        int size = super.parse(data);
        if (size <= 0) return 0;
        if (getOp() != 8) {
            return 0;
        }
        byte[] payload = getPayload();
        // A payload shorter than two bytes still reports the parsed size but keeps the earlier
        // crc.
        if (payload.length < 2) return size;
        ByteBuffer buffer = ByteBuffer.wrap(payload);
        // The crc is signed, so the bytes FF FE read as -2, not 65534.
        crc = buffer.getShort();
        return size;
    }

    @Override
    public String toString() {
        return "QueryWriteResultParam{" +
                "flag=" + getFlag() +
                ", crc=" + crc +
                '}';
    }
}
