package com.jieli.jl_rcsp.interfaces.rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.base.CommandBase;

// Stands in for the vendor SDK's command callback: the watch's answer, or why there is none.
public interface RcspCommandCallback {
    void onCommandResponse(BluetoothDevice device, CommandBase answer);

    void onErrCode(BluetoothDevice device, BaseError error);
}
