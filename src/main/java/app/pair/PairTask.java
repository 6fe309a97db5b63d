/*
 * Describes one bond request for the pairing worker, with its result callback and the bookkeeping
 * of a connect's bond step.
 */
package app.pair;

import android.bluetooth.BluetoothDevice;

import app.bluetooth2.PairResultCallback;

/**
 * A bond job run on PairManager's worker thread: mode 0 pairs the device, any other mode removes
 * its bond. startTime and failedCount serve the bond step of a BLE connect.
 */
public final class PairTask {
    public final BluetoothDevice device;
    public final int mode;
    public int flags;
    public PairResultCallback callback;
    public long startTime;
    public int failedCount;

    /**
     * flags, callback, startTime and failedCount start as zero or null and are set by the caller.
     */
    public PairTask(BluetoothDevice device, int mode) {
        this.device = device;
        this.mode = mode;
    }

    @Override
    public String toString() {
        // Leaves out the callback, startTime and failedCount.
        return "PairTask{device=" + device + ", mode=" + mode + ", flags=" + flags + "}";
    }
}
