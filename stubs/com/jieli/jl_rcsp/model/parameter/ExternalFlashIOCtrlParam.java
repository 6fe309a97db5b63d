package com.jieli.jl_rcsp.model.parameter;

import com.jieli.jl_rcsp.model.base.BaseParameter;

import java.util.Arrays;

// Stands in for the vendor SDK's watch file request: one byte op, one byte flag, then the payload.
public class ExternalFlashIOCtrlParam extends BaseParameter {
    private int op;
    private int flag;
    private byte[] payload;

    public ExternalFlashIOCtrlParam(int op, int flag, byte[] payload) {
        this.op = op;
        this.flag = flag;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public int getOp() {
        return op;
    }

    public int getFlag() {
        return flag;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public byte[] getParamData() {
        byte[] data = new byte[2 + payload.length];
        data[0] = (byte) op;
        data[1] = (byte) flag;
        System.arraycopy(payload, 0, data, 2, payload.length);
        return data;
    }

    /** Reads op, flag and payload from data; returns the bytes read, or 0 (nothing kept) when
     *  data is shorter than op and flag. */
    public int parse(byte[] data) {
        if (data == null || data.length < 2) return 0;
        op = data[0] & 0xFF;
        flag = data[1] & 0xFF;
        payload = Arrays.copyOfRange(data, 2, data.length);
        return data.length;
    }
}
