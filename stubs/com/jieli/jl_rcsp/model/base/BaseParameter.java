package com.jieli.jl_rcsp.model.base;

// Stands in for the vendor SDK's command parameter: the payload bytes a command carries.
public class BaseParameter {
    private final byte[] data;

    public BaseParameter() {
        this(new byte[0]);
    }

    public BaseParameter(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getParamData() {
        return data;
    }
}
