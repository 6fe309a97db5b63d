/*
 * Base for Bluetooth operations: subclasses supply the Context, the options and the GATT callback,
 * and inherit shared helpers that post handler messages and check preconditions. The no-argument
 * constructor refuses to build an instance until BleGlobals.ready is set. The check methods return
 * true when the caller should stop. checkDevice rejects a null device and then defers to
 * checkBluetoothReady, which tests permission and then adapter state.
 */
package app.bluetooth2;

import app.scan.BluetoothOption;

import app.util.BluetoothLogger;
import app.util.BluetoothUtils;
import app.permission.PermissionUtils;
import android.bluetooth.BluetoothGattCallback;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public abstract class BluetoothOperation {

    public final String tag;

    /* Lifecycle */

    public BluetoothOperation() {
        // The runtime subclass's simple name is used, so every log line names the concrete
        // operation.
        tag = getClass().getSimpleName();
        // The tag is assigned before this throw, so the final field is still set on every path.
        if (!BleGlobals.ready) {
            throw new RuntimeException("Not initialized. Please call BluetoothCore#init method at first.");
        }
        BluetoothLogger.info(tag, "init","clazz : " + this);
    }

    // Skips the initialization check.
    public BluetoothOperation(String tag) {
        // This constructor neither checks BleGlobals.ready nor logs.
        this.tag = tag;
    }

    public abstract Context getContext();

    public abstract BluetoothOption getConfig();

    public abstract BluetoothGattCallback createCallback(Context context);

    /* Handler Utils */

    // Replaces any pending message of the same kind; a non-positive delay sends at once.
    public static void sendDelayedMessage(Handler handler, int what, BluetoothDevice device, long delay) {
        // Clearing first keeps at most one pending message per code, so calling again restarts the
        // delay instead of queueing a second message.
        handler.removeMessages(what);
        // The device becomes the message's obj for the receiving handler.
        Message msg = handler.obtainMessage(what, device);
        if (delay > 0L) {
            handler.sendMessageDelayed(msg, delay);
        } else {
            handler.sendMessage(msg);
        }
    }

    /* Utils */

    // Returns true when the operation cannot proceed.
    public boolean checkDevice(BluetoothDevice device, boolean skipCheck, String methodName) {
        // A null device fails before any permission or adapter check.
        if (device == null) {
            BluetoothLogger.warn(tag, methodName, "Invalid device.");
            return true;
        }
        // For a non-null device, the result is exactly the readiness check.
        return checkBluetoothReady(methodName, skipCheck);
    }

    // Returns true when the permission is missing or, unless skipped, Bluetooth is off.
    public boolean checkBluetoothReady(String methodName, boolean skipCheck) {
        // Permission is checked first and skipCheck does not bypass it; only the enabled-adapter
        // test is skippable.
        if (!PermissionUtils.hasConnectPermission(getContext())) {
            BluetoothLogger.warn(tag, methodName, "Missing Bluetooth Connect Permission.");
            return true;
        }

        if (!skipCheck && !BluetoothUtils.isBluetoothEnabled()) {
            BluetoothLogger.warn(tag, methodName, "Bluetooth is off.");
            return true;
        }

        return false;
    }

    public String getConnectState(BluetoothDevice device, boolean isGatt) {
        // Pure delegation that passes this operation's Context and the isGatt flag through
        // unchanged.
        return BluetoothUtils.describeDevice(getContext(), device, isGatt);
    }
}
