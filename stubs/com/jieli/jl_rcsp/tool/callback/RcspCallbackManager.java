package com.jieli.jl_rcsp.tool.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspCallback;

// Stands in for the vendor SDK's event bodies for OnRcspCallback listeners. This replacement
// raises none of these events (it hands device commands to onRcspCommand), so they reach no one.
public final class RcspCallbackManager {
    private RcspCallbackManager() {
    }

    public static void a(BluetoothDevice device, OnRcspCallback callback) {
    }

    public static void b(BluetoothDevice device, OnRcspCallback callback) {
    }

    public static void a(BluetoothDevice device, int status, OnRcspCallback callback) {
    }
}
