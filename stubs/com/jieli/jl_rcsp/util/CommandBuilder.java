package com.jieli.jl_rcsp.util;

import com.jieli.jl_rcsp.model.base.BaseParameter;
import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.model.command.custom.CustomCmd;
import com.jieli.jl_rcsp.model.parameter.CustomParam;
import com.jieli.jl_rcsp.tool.RcspCodec;

// Stands in for the vendor SDK's command factory (payloads as RcspCodec describes them).
public final class CommandBuilder {
    private CommandBuilder() {
    }

    /** Makes the watch ring (op 1) for the given seconds, or stop (op 0). */
    public static CommandBase buildSearchDevCmd(int op, int timeoutSeconds) {
        byte[] data = {(byte) op, (byte) (timeoutSeconds >> 8), (byte) timeoutSeconds};
        return new CommandBase(RcspCodec.ID_SEARCH, CommandBase.FLAG_WANT_ANSWER, new BaseParameter(data));
    }

    public static CommandBase buildCustomCmd(byte[] data) {
        return new CustomCmd(CommandBase.FLAG_WANT_ANSWER, new CustomParam(data));
    }

    public static CommandBase buildCustomCmdWithoutResponse(byte[] data) {
        return new CustomCmd(0, new CustomParam(data));
    }

    /** Tells the watch which link the phone goes on with (way 1: classic SPP). */
    public static CommandBase buildNotifyCommunicationWayCmd(int way, int reconnect) {
        byte[] data = {(byte) way, (byte) reconnect};
        return new CommandBase(RcspCodec.ID_COMM_WAY, CommandBase.FLAG_WANT_ANSWER, new BaseParameter(data));
    }
}
