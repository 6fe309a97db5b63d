/*
 * Holds one device and a kind, and delivers the device either through dispatch to the app's
 * callbacks or through onPost to RcspCallbackManager. Both methods choose their branch from the
 * same kind value, so a kind meant for one of them still selects a branch in the other.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspCallback;
import com.jieli.jl_rcsp.tool.callback.BaseCallbackManager;
import com.jieli.jl_rcsp.tool.callback.RcspCallbackManager;

import app.bluetooth2.ConnectionManager;
import app.bluetooth2.GattCallbackWrapper;

import app.bluetooth.api.ConnectionCallback;

import listeners.DeviceEventListener;

public final class DeviceCallbackAction implements CallbackAction, BaseCallbackManager.CallbackImpl {
    public final int kind;
    public final BluetoothDevice device;

    public DeviceCallbackAction(BluetoothDevice device, int kind) {
        this.kind = kind;
        this.device = device;
    }

    @Override
    public void dispatch(Object target) {
        switch (this.kind) {
            // Kind 0 does not use the target's own methods; it calls refreshDevice on the
            // ConnectionManager that owns the wrapper.
            case 0:
                GattCallbackWrapper wrapper = (GattCallbackWrapper) target;
                ConnectionManager manager = wrapper.owner;
                manager.refreshDevice(device);
                return;
            case 1:
                ((ConnectionCallback) target).onDeviceRemoved(device);
                return;
            default:
                ((DeviceEventListener) target).onDeviceRemoved(device);
        }
    }

    /**
     * Kind 3 goes to RcspCallbackManager.a and every other kind to RcspCallbackManager.b, each
     * with the device and the target cast to OnRcspCallback.
     */
    @Override
    public void onPost(Object target) {
        int type = this.kind;
        switch (type) {
            case 3:
                RcspCallbackManager.a(device, (OnRcspCallback) target);
                return;
            default:
                RcspCallbackManager.b(device, (OnRcspCallback) target);
        }
    }
}
