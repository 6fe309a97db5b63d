package com.jieli.jl_rcsp.watch.rcsp;

import android.bluetooth.BluetoothDevice;

import app.listener.FileOpListener;

// Stands in for the vendor SDK's watch file transfer: one upload in progress (WatchOpImpl).
public final class RcspWatch {
    public final BluetoothDevice device;
    public final String path;
    public final byte[] data;
    public final FileOpListener listener;
    /** Bytes the watch has taken so far. */
    public int offset;
    /** The check of the written bytes has been sent. */
    public boolean checking;
    public volatile boolean cancelled;

    public RcspWatch(BluetoothDevice device, String path, byte[] data, FileOpListener listener) {
        this.device = device;
        this.path = path;
        this.data = data;
        this.listener = listener;
    }

    /** Reports the transfer's progress (a fraction of 1) to its listener. */
    public static void notifyProgress(RcspWatch watch, float progress) {
        watch.listener.onProgress(progress);
    }
}
