/*
 * Carries a device and two ints as an MTU change. dispatch sends them to the owner's
 * callbackManager for kind 0 and to a ConnectionCallback for any other kind; onPost sends them to
 * RcspEventListenerManager.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspEventListener;
import com.jieli.jl_rcsp.tool.callback.BaseCallbackManager;
import com.jieli.jl_rcsp.tool.callback.RcspEventListenerManager;

import app.bluetooth2.GattCallbackWrapper;

import app.bluetooth2.ConnectionManager;

import app.bluetooth.api.ConnectionCallback;

public final class DeviceIntPairAction implements CallbackAction, BaseCallbackManager.CallbackImpl {
    public final int kind;
    public final BluetoothDevice device;
    public final int major;
    public final int minor;

    public DeviceIntPairAction(BluetoothDevice device, int major, int minor, int kind) {
        this.kind = kind;
        this.device = device;
        this.major = major;
        this.minor = minor;
    }

    @Override
    public void dispatch(Object target) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects a GattCallbackWrapper and reaches the adapter through the
                // wrapper's owner, not through the target itself.
                GattCallbackWrapper wrapper = (GattCallbackWrapper) target;
                ConnectionManager manager = wrapper.owner;
                ConnectionCallbackAdapter adapter = manager.callbackManager;
                // major and minor reach onMtuChanged in constructor order.
                adapter.onMtuChanged(device, major, minor);
                return;
            default:
                ConnectionCallback listener = (ConnectionCallback) target;
                listener.onMtuChanged(device, major, minor);
        }
    }

    /**
     * Ignores kind: every call goes to RcspEventListenerManager.a with the device, major and
     * minor, and the target cast to OnRcspEventListener.
     */
    @Override
    public void onPost(Object target) {
        int minData = this.minor;
        RcspEventListenerManager.a(device, major, minData, (OnRcspEventListener) target);
    }
}
