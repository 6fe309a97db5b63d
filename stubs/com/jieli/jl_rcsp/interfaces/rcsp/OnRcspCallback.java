package com.jieli.jl_rcsp.interfaces.rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.model.base.CommandBase;

// Stands in for the vendor SDK's command listener: every command a watch sends of its own.
public abstract class OnRcspCallback {
    public void onRcspCommand(BluetoothDevice device, CommandBase command) {
    }
}
