/*
 * Carries a kind and two booleans, and on dispatch passes both flags in order to one callback
 * method chosen by kind.
 */
package app.bluetooth.callbacks;

import app.bluetooth.api.ConnectionCallback;

import app.bluetooth.api.BluetoothCallback;

import app.bluetooth.api.ScanCallback;

/**
 * Kinds 0 and 1 need a ConnectionCallback, kind 2 a ScanCallback, and any other kind a
 * BluetoothCallback.
 */
public final class BooleanPairAction implements CallbackAction {
    /**
     * Selects the method; negative values and values above 2 fall to the default BluetoothCallback
     * branch.
     */
    public final int kind;
    public final boolean first;
    public final boolean second;

    public BooleanPairAction(int kind, boolean first, boolean second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The cast is made inside each branch, so a target whose type does not match the kind throws
     * ClassCastException.
     */
    @Override
    public final void dispatch(Object target) {
        int type = this.kind;
        switch (type) {
            // Kinds 0 and 1 call different ConnectionCallback methods with the same pair of flags.
            case 0:
                ((ConnectionCallback) target).onAdapterStatus(this.first, this.second);
                return;
            case 1:
                ((ConnectionCallback) target).onDiscoveryStatus(this.first, this.second);
                return;
            case 2:
                ((ScanCallback) target).onDiscoveryStatusChanged(this.first, this.second);
                return;
            default:
                ((BluetoothCallback) target).onAdapterStatus(this.first, this.second);
        }
    }
}
