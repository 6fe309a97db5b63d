/*
 * Carries a device, an int status and a kind. dispatch maps the kind to one of many status
 * callbacks on the app's own callback types, while onPost maps it to RcspCallbackManager or
 * RcspEventListenerManager. The two switches name separate ranges, 0 to 10 for dispatch and 12 to
 * 15 for onPost, and each sends any other value to its default branch.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspCallback;
import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspEventListener;
import com.jieli.jl_rcsp.tool.callback.BaseCallbackManager;
import com.jieli.jl_rcsp.tool.callback.RcspCallbackManager;
import com.jieli.jl_rcsp.tool.callback.RcspEventListenerManager;

import app.bluetooth2.ConnectionManager;

import app.bluetooth2.GattCallbackWrapper;

import app.bluetooth.api.ConnectionCallback;

import app.bluetooth.api.BluetoothCallback;

import app.bluetooth.api.ProfileCallback;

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
            // Kind 0 passes the status to two places in order: first the owner's callbackManager
            // adapter, then notifyConnectionStatus on the ConnectionManager.
            case 0:
                ConnectionManager connectionManager = ((GattCallbackWrapper) target).owner;
                ConnectionCallbackAdapter adp = connectionManager.callbackManager;
                adp.onBleConnectionStatus(device, status);
                connectionManager.notifyConnectionStatus(device, status);
                return;
            // Kinds 1 to 7 need a ConnectionCallback target.
            case 1:
                ((ConnectionCallback) target).onBleConnectionStatus(device, status);
                return;
            case 2:
                ((ConnectionCallback) target).onSppStatus(device, status);
                return;
            case 3:
                ((ConnectionCallback) target).onBondStatus(device, status);
                return;
            case 4:
                ((ConnectionCallback) target).onA2dpStatus(device, status);
                return;
            case 5:
                ((ConnectionCallback) target).onEdrStatus(device, status);
                return;
            case 6:
                ((ConnectionCallback) target).onConnectionChanged(device, status);
                return;
            case 7:
                ((ConnectionCallback) target).onHfpStatus(device, status);
                return;
            // Kinds 8 to 10 need a ProfileCallback target.
            case 8:
                ((ProfileCallback) target).onEdrStatus(device, status);
                return;
            case 9:
                ((ProfileCallback) target).onA2dpStatus(device, status);
                return;
            case 10:
                ((ProfileCallback) target).onHfpStatus(device, status);
                return;
            // Kind 11 and any value outside 0 to 10, including the onPost kinds 12 to 15, end here
            // and need a BluetoothCallback target.
            default:
                ((BluetoothCallback) target).onBondStatus(device, status);
        }
    }

    /**
     * Only kind 12 goes to RcspCallbackManager and needs an OnRcspCallback target; 13 to 15 and
     * every other kind need an OnRcspEventListener.
     */
    @Override
    public void onPost(Object target) {
        int type = this.kind;
        switch (type) {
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
            // Kinds below 12 or above 15, the dispatch kinds included, reach
            // RcspEventListenerManager.d.
            default:
                RcspEventListenerManager.d(device, this.status, (OnRcspEventListener) target);
                return;
        }
    }
}
