package com.jieli.jl_rcsp.interfaces.watch;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.model.device.BatteryInfo;

// Stands in for the vendor SDK's watch events: the watch is ready (0) or failed to start, and
// the battery level it answered.
public abstract class OnWatchCallback {
    public void onWatchSystemInit(int code) {
    }

    public void onDevicePower(BluetoothDevice device, BatteryInfo batteryInfo) {
    }
}
