package app.bluetooth.callbacks;

import gatt.GattEventListener;

import listeners.BluetoothCallback;

import listeners.ScanEventListener;

/**
 * Kinds 0 and 1 need a GattEventListener, kind 2 a ScanEventListener, and any other kind a
 * BluetoothCallback.
 */
public final class BooleanPairAction implements CallbackAction {
    public final int kind;
    public final boolean first;
    public final boolean second;

    public BooleanPairAction(int kind, boolean first, boolean second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void dispatch(Object target) {
        int type = this.kind;
        switch (type) {
            case 0:
                ((GattEventListener) target).onAdvertiseState(this.first, this.second);
                return;
            case 1:
                ((GattEventListener) target).onScanState(this.first, this.second);
                return;
            case 2:
                ((ScanEventListener) target).onScanMode(this.first, this.second);
                return;
            default:
                ((BluetoothCallback) target).onScanState(this.first, this.second);
        }
    }
}
