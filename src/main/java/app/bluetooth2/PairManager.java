/*
 * A process-wide singleton whose constructor registers its broadcast receiver at once, so
 * BleGlobals.appContext must be set before the first getInstance call. Bond jobs go through
 * submitTask, which starts a worker thread only when one is needed and queues the task on it.
 * pair, unpair and canUnpair act on the device directly, without the queue. A true result from
 * checkDevice means the call is refused, and every public method then returns false.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.content.IntentFilter;

import app.bluetooth.callbacks.PairCallbackAdapter;
import app.media.TypedWrapper;
import app.pair.PairTask;
import app.scan.BluetoothOption;
import app.util.BluetoothLogger;
import ble.BleTaskThread;

/**
 * Bonds and unbonds devices one at a time on workerThread (BleTaskThread mode 1), which waits for
 * the bond broadcast of each job. Adapter, UUID and bond broadcasts (BluetoothEventReceiver kind 2)
 * reach the listeners of eventManager.
 */
public final class PairManager extends BluetoothOperation {
    public static volatile PairManager instance;

    public final PairCallbackAdapter eventManager = new PairCallbackAdapter();
    public volatile BleTaskThread workerThread;

    public static PairManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (PairManager.class) {
                if (instance == null) {
                    instance = new PairManager();
                }
            }
        }
        return instance;
    }

    public PairManager() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_UUID);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        getContext().registerReceiver(new BluetoothEventReceiver(2, this), filter);
    }

    @Override
    public Context getContext() {
        return BleGlobals.appContext;
    }

    @Override
    public BluetoothOption getConfig() {
        return BleGlobals.option;
    }

    @Override
    public BluetoothGattCallback createCallback(Context context) {
        return null;
    }

    public void addListener(Object listener) {
        eventManager.addUnique(listener);
    }

    public boolean submitTask(PairTask task) {
        if (task == null || checkDevice(task.device, false, "submitTask")) {
            return false;
        }
        // The volatile field is read once into a local, so the liveness check, the queue add and
        // the wake all use the same thread. A worker that has ended is replaced by a new one.
        BleTaskThread thread = workerThread;
        if (thread == null || !thread.isAlive()) {
            workerThread = thread = new BleTaskThread(this, new TypedWrapper(5, this));
            thread.start();
        }
        synchronized (thread.queue) {
            thread.queue.add(task);
            thread.wakeWaiters();
        }
        return true;
    }

    public boolean pair(BluetoothDevice device, int flags) {
        return !checkDevice(device, false, "pair") && device.createBond();
    }

    /** removeBond is hidden, so it is called by reflection. */
    public boolean unpair(BluetoothDevice device) {
        if (checkDevice(device, false, "unpair")) {
            return false;
        }
        try {
            // The Boolean returned by the reflective call is unboxed. Any failure, including a
            // missing method, is logged and gives false.
            return (Boolean) device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            BluetoothLogger.error(tag, "unpair", "Exception : " + e);
            return false;
        }
    }

    public boolean canUnpair(BluetoothDevice device) {
        // True only for a non-null device that checkDevice lets through and whose bond is bonding
        // or bonded.
        return device != null && !checkDevice(device, false, "canUnpair") && device.getBondState() != BluetoothDevice.BOND_NONE;
    }
}
