package com.jieli.jl_rcsp.model.parameter;

import com.jieli.jl_rcsp.model.base.BaseParameter;

// Stands in for the vendor SDK's custom command parameter: the app's own bytes.
public class CustomParam extends BaseParameter {
    public CustomParam(byte[] data) {
        super(data);
    }

    public byte[] getData() {
        return getParamData();
    }
}
