package com.jieli.jl_rcsp.model.command.custom;

import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.model.parameter.CustomParam;

// Stands in for the vendor SDK's custom command (id 255): app-defined bytes, both ways.
public class CustomCmd extends CommandBase {
    public static final int ID = 255;

    public CustomCmd(int type, CustomParam param) {
        super(ID, type, param);
    }
}
