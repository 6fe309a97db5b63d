/*
 * Packages a deferred Bluetooth action as a Runnable, so the work can be queued and run later. All
 * inputs are fixed when the task is built, and target is cast to the class its type needs only
 * when run executes. The RcspAuth constructor always sets type 2, which lands in the default
 * branch.
 */
package app.bluetooth2;

import app.bluetooth.callbacks.DeviceEventEmitter;
import app.util.BluetoothLogger;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.jieli.jl_rcsp.impl.RcspAuth;

import java.util.UUID;

// Type 0 requests the MTU, type 1 forwards to the session's event dispatcher, any other type runs RcspAuth.
public final class GattTask implements Runnable {
    public final int type;
    public final Object target;
    public final BluetoothDevice device;
    public final Object payload;
    public final int arg;

    /**
     * Type 0 needs a BleConnectionManager and type 1 a SppConnectionManager, or run() throws
     * ClassCastException.
     */
    public GattTask(BluetoothOperation operation, BluetoothDevice device, Object payload, int arg, int type) {
        // The type is not validated, so any value other than 0 or 1 reaches the RcspAuth branch
        // and needs an RcspAuth target.
        this.type = type;
        this.target = operation;
        this.device = device;
        this.payload = payload;
        this.arg = arg;
    }

    public GattTask(RcspAuth auth, BluetoothDevice device, int reason, String message) {
        // Type 2 falls into the default branch of run.
        this.type = 2;
        this.target = auth;
        this.device = device;
        // The reason is stored in arg and the message in payload, and run reads them back in that
        // order.
        this.arg = reason;
        this.payload = message;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                BleConnectionManager manager = (BleConnectionManager) target;
                // The timeout message is queued before the request, so the 6000 ms timer covers
                // it, and sendDelayedMessage drops any earlier 12291 message.
                BluetoothOperation.sendDelayedMessage(manager.handler, 12291, device, 6000L);
                BluetoothGatt gatt = (BluetoothGatt) payload;
                // Here arg is the requested size plus 3: for example, arg 509 gives a request of
                // 512.
                int mtuSize = arg + 3;
                boolean result = gatt.requestMtu(mtuSize);
                String logMessage = "Request MTU operation result: " + result;
                BluetoothLogger.info(manager.tag, "requestBleMtu", logMessage);
                if (!result) {
                    // A false return means the request was not started, so the manager is notified
                    // directly with 0x14 and status 0.
                    manager.handleMtuChanged(device, 0x14, 0, true);
                }
                break;
            }
            case 1: {
                DeviceEventEmitter dispatcher = ((SppConnectionManager) target).eventManager;
                // Payload must be a UUID in this branch.
                dispatcher.onStatusChanged(device, (UUID) payload, arg);
                break;
            }
            default: {
                RcspAuth.notifyAuthFailed((RcspAuth) target, device, arg, (String) payload);
                break;
            }
        }
    }
}
