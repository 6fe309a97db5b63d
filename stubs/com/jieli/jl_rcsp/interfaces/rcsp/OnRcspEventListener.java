package com.jieli.jl_rcsp.interfaces.rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.model.device.BatteryInfo;

// Stands in for the vendor SDK's event listener: a battery level the watch pushes.
public abstract class OnRcspEventListener {
    public void onBatteryChange(BluetoothDevice device, BatteryInfo batteryInfo) {
    }
}
