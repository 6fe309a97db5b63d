package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.interfaces.OnOperationCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.base.BaseParameter;
import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.tool.RcspCodec;

import java.nio.ByteBuffer;
import java.util.Calendar;

// Stands in for the vendor SDK's clock operations: sets the watch's clock to the phone's local
// time.
public class RTCOpImpl {
    private RcspOpImpl op;

    public RTCOpImpl(RcspOpImpl op) {
        this.op = op;
    }

    public void syncTime(BluetoothDevice device, OnOperationCallback callback) {
        RcspOpImpl rcsp = op;
        if (rcsp == null) {
            callback.onFailed(new BaseError(BaseError.ERR_PARAM, "Destroyed"));
            return;
        }
        Calendar now = Calendar.getInstance();
        byte[] time = ByteBuffer.allocate(7).putShort((short) now.get(Calendar.YEAR)).put((byte) (now.get(Calendar.MONTH) + 1))
                .put((byte) now.get(Calendar.DAY_OF_MONTH)).put((byte) now.get(Calendar.HOUR_OF_DAY))
                .put((byte) now.get(Calendar.MINUTE)).put((byte) now.get(Calendar.SECOND)).array();
        rcsp.request(device, new CommandBase(RcspCodec.ID_TIME, CommandBase.FLAG_WANT_ANSWER, new BaseParameter(time)), (answer, error) -> {
            if (error == null) error = BaseError.of(answer);
            if (error != null) callback.onFailed(error);
            else callback.onSuccess(Boolean.TRUE);
        });
    }

    public void destroy() {
        op = null;
    }
}
