package com.jieli.jl_rcsp.tool.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspEventListener;

// Stands in for the vendor SDK's event bodies for OnRcspEventListener listeners. This replacement
// raises none of these events (only onBatteryChange), so they reach no one.
public final class RcspEventListenerManager {
    private RcspEventListenerManager() {
    }

    public static void a(BluetoothDevice device, int type, int value, OnRcspEventListener listener) {
    }

    public static void a(BluetoothDevice device, int value, OnRcspEventListener listener) {
    }

    public static void b(BluetoothDevice device, int value, OnRcspEventListener listener) {
    }

    public static void c(BluetoothDevice device, int value, OnRcspEventListener listener) {
    }

    public static void d(BluetoothDevice device, int value, OnRcspEventListener listener) {
    }
}
