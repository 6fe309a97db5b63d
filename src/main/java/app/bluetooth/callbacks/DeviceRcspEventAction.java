package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspCallback;
import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspEventListener;
import com.jieli.jl_rcsp.tool.callback.BaseCallbackManager;
import com.jieli.jl_rcsp.tool.callback.RcspCallbackManager;
import com.jieli.jl_rcsp.tool.callback.RcspEventListenerManager;

import app.bluetooth2.ConnectionManager;

import app.bluetooth2.GattCallbackWrapper;

import app.bluetooth.api.GattCallback;

import app.bluetooth.api.BluetoothCallback;

import app.bluetooth.api.ProfileCallback;

/**
 * Kinds 0 to 11 are delivered by dispatch and kinds 12 to 16 by onPost. Each kind maps to exactly
 * one listener method.
 */
public final class DeviceRcspEventAction implements CallbackAction, BaseCallbackManager.CallbackImpl {
    public final int kind;
    public final BluetoothDevice device;
    public final int status;

    public DeviceRcspEventAction(BluetoothDevice device, int status, int kind) {
        this.kind = kind;
        this.device = device;
        this.status = status;
    }

    @Override
    public void dispatch(Object target) {
        switch (this.kind) {
            // The adapter receives the value before the connection manager is told about the
            // status.
            case 0:
                ConnectionManager connectionManager = ((GattCallbackWrapper) target).owner;
                GattCallbackAdapter adp = connectionManager.callbackManager;
                adp.onBluetoothBondStatesChanged(device, status);
                connectionManager.notifyConnectionStatus(device, status);
                return;
            // Kinds 1 to 7 need a GattCallback target.
            case 1:
                ((GattCallback) target).onBluetoothBondStatesChanged(device, status);
                return;
            case 2:
                ((GattCallback) target).onMtuChanged(device, status);
                return;
            case 3:
                ((GattCallback) target).onBondRemoved(device, status);
                return;
            case 4:
                ((GattCallback) target).onAclReconnected(device, status);
                return;
            case 5:
                ((GattCallback) target).onPairingChanged(device, status);
                return;
            case 6:
                ((GattCallback) target).onConnectionChanged(device, status);
                return;
            case 7:
                ((GattCallback) target).onAclDisconnected(device, status);
                return;
            // Kinds 8 to 10 need a ProfileCallback target.
            case 8:
                ((ProfileCallback) target).onBondBonded(device, status);
                return;
            case 9:
                ((ProfileCallback) target).onAclConnected(device, status);
                return;
            case 10:
                ((ProfileCallback) target).onAclDisconnected(device, status);
                return;
            // Every kind above 10 reaching dispatch needs a BluetoothCallback target.
            default:
                ((BluetoothCallback) target).onBondStatus(device, status);
        }
    }

    @Override
    public void onPost(Object target) {
        int type = this.kind;
        switch (type) {
            // Kinds 12 and up. Kind 12 goes to RcspCallbackManager; the others go to
            // RcspEventListenerManager.
            case 12:
                RcspCallbackManager.a(device, this.status, (OnRcspCallback) target);
                return;
            case 13:
                RcspEventListenerManager.a(device, this.status, (OnRcspEventListener) target);
                return;
            case 14:
                RcspEventListenerManager.c(device, this.status, (OnRcspEventListener) target);
                return;
            case 15:
                RcspEventListenerManager.b(device, this.status, (OnRcspEventListener) target);
                return;
            // Every kind other than 12 to 15 ends here, so a new onPost kind needs its own case.
            default:
                RcspEventListenerManager.d(device, this.status, (OnRcspEventListener) target);
                return;
        }
    }
}
