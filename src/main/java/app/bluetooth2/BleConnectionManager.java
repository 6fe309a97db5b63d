/*
 * Drives BLE GATT connections one at a time through a fixed sequence and keeps a BleDevice record,
 * by address, for each open GATT. connect starts the sequence and arms a timeout on the
 * main-looper handler. handleServicesDiscovered, notifyBondStatus, enableNextNotification and
 * handleMtuChanged move it forward, and notifyConnectionState ends it by clearing connectingDevice
 * and the step timeouts. A device counts as connected only once the MTU step sets its connection
 * to 2.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.ble.BleCharacteristic;
import app.ble.BleConnectParam;
import app.ble.BleDevice;
import app.ble.BleSendParam;
import app.bluetooth.BluetoothCallbackAdapter;
import app.bluetooth.DeviceTask;
import app.bluetooth.callbacks.DeviceIntPairAction;
import app.bluetooth.callbacks.SimpleEventManager;
import app.bluetooth.dispatch.DispatchTask2;
import app.media.TypedWrapper;
import app.pair.PairTask;
import app.permission.PermissionUtils;
import app.scan.BluetoothOption;
import app.util.BluetoothLogger;
import app.util.BluetoothUtils;
import ble.BleTaskThread;
import bluetooth.uuids.BluetoothUuids;

/**
 * The GATT manager. A connect opens the GATT (BleGattCallback), discovers the services, bonds
 * first when the param asks for it, enables the notifying characteristics one at a time, asks for
 * the MTU and then reports the device connected. Writes go out one at a time on taskThread. Its
 * events reach the listeners of eventManager (ConnectionManager's GattCallbackWrapper).
 */
public final class BleConnectionManager extends BluetoothOperation {
    public static volatile BleConnectionManager instance;

    /**
     * All timeouts (12289 to 12293) and state reports run through this main-looper handler, whose
     * messages go to MessageDispatcher.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(0, this));
    public final SimpleEventManager eventManager = new SimpleEventManager();
    /**
     * Keyed by device address. An entry exists from connect until a disconnected report, and after
     * a timeout it may stay with a null GATT.
     */
    public final Map<String, BleDevice> devices = new ConcurrentHashMap<>();
    /**
     * Characteristics still waiting to have notifications enabled. The queue is shared by all
     * devices, which works only because one connect runs at a time.
     */
    public final Queue<BleCharacteristic> notifyQueue = new ConcurrentLinkedQueue<>();
    public volatile BleTaskThread taskThread;
    /**
     * Non-null while a connect is in progress; connect refuses any device until this is cleared.
     */
    public volatile BluetoothDevice connectingDevice;
    public volatile BluetoothDevice reconnectDevice;
    /**
     * Elapsed-time start of the current connect, kept across a retry by reconnectWith.
     */
    public volatile long connectStartTime;
    /**
     * The bond request of the current connect, reused when startBond runs again for the same
     * device.
     */
    public volatile PairTask bondTask;

    /**
     * Registers for adapter state and ACL link broadcasts and joins PairManager's listeners, so
     * adapter, link and bond events reach this manager.
     */
    public BleConnectionManager() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        getContext().registerReceiver(new BluetoothEventReceiver(0, this), filter);
        PairManager.getInstance().addListener(new BluetoothCallbackAdapter(1, this));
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
        return new BleGattCallback(this);
    }

    public BluetoothDevice getConnectingDevice() {
        return connectingDevice;
    }

    public BleDevice findDevice(BluetoothDevice device) {
        return device == null ? null : devices.get(device.getAddress());
    }

    public BluetoothGatt getGatt(BluetoothDevice device) {
        BleDevice bleDevice = findDevice(device);
        return bleDevice == null ? null : bleDevice.bluetoothGatt;
    }

    /** Connected means set up to the end: services, notifications and MTU. */
    public boolean containsDevice(BluetoothDevice device) {
        BleDevice bleDevice = findDevice(device);
        return bleDevice != null && bleDevice.connection == 2;
    }

    /**
     * Returns the first fully connected device in map iteration order; with several, which one is
     * returned is not defined.
     */
    public BluetoothDevice getActiveDevice() {
        for (BleDevice bleDevice : devices.values()) {
            if (bleDevice.connection == 2) {
                return bleDevice.device;
            }
        }
        return null;
    }

    /** The devices with an open GATT, connected or still connecting. */
    public ArrayList<BluetoothDevice> getConnectedDevices() {
        ArrayList<BluetoothDevice> list = new ArrayList<>();
        for (BleDevice bleDevice : devices.values()) {
            if (bleDevice.bluetoothGatt != null) {
                list.add(bleDevice.device);
            }
        }
        return list;
    }

    public boolean connect(BluetoothDevice device, BleConnectParam param) {
        // A true result from checkDevice means the device cannot be used; a null param is refused
        // as well.
        if (checkDevice(device, false, "connectBleDevice") || param == null) {
            return false;
        }
        if (connectingDevice != null) {
            BluetoothLogger.warn(tag, "connectBleDevice", "Device[" + getConnectState(connectingDevice, true) + "] is connecting.");
            return false;
        }
        BleTaskThread thread = taskThread;
        // The task thread that sends writes is created, or replaced if it has stopped, before any
        // GATT exists.
        if (thread == null || !thread.running) {
            taskThread = thread = new BleTaskThread(this, new TypedWrapper(4, this));
            thread.start();
        }
        BleDevice bleDevice = new BleDevice(device, param);
        bleDevice.isConnectATT = param.transport == BluetoothDevice.TRANSPORT_BREDR;
        // The entry is stored before connectGatt so that callbacks can find it by address through
        // findDevice.
        devices.put(device.getAddress(), bleDevice);
        connectingDevice = device;
        connectStartTime = PermissionUtils.elapsedMillis();
        // Drops characteristics left from an earlier connect, so enabling starts fresh.
        notifyQueue.clear();
        BluetoothGatt gatt = device.connectGatt(getContext(), false, createCallback(getContext()), param.transport);
        // connectGatt gave no GATT, so the bookkeeping is undone and no state is reported; the
        // caller only sees false.
        if (gatt == null) {
            devices.remove(device.getAddress());
            connectingDevice = null;
            return false;
        }
        bleDevice.bluetoothGatt = gatt;
        // Arms the 30 s connect timeout (12289); notifyConnectionState cancels it once the device
        // leaves the connecting state.
        sendDelayedMessage(handler, 12289, device, 30000L);
        notifyConnectionState(device, 1);
        return true;
    }

    /** A retry of a connect that failed (status 133) or found no services; the retry window stays. */
    public boolean reconnectWith(BluetoothDevice device, BleConnectParam param) {
        long startTime = connectStartTime;
        reconnectDevice = null;
        BleDevice old = devices.remove(device.getAddress());
        if (old != null) {
            closeGatt(old.bluetoothGatt);
        }
        // Clearing connectingDevice lets connect pass its one-at-a-time check for this same
        // device.
        connectingDevice = null;
        boolean started = connect(device, param);
        if (started) {
            connectStartTime = startTime;
        }
        return started;
    }

    public void disconnect(BluetoothDevice device) {
        BluetoothGatt gatt = getGatt(device);
        // Without a GATT there is nothing to close, so disconnected is reported at once.
        if (gatt == null) {
            notifyConnectionState(device, 0);
            return;
        }
        // The link is reported down by onConnectionStateChange, or by 12292 if that never comes.
        sendDelayedMessage(handler, 12292, device, 3000L);
        gatt.disconnect();
    }

    public void closeGatt(BluetoothGatt gatt) {
        if (gatt != null && PermissionUtils.hasConnectPermission(getContext())) {
            gatt.close();
        }
    }

    /** Drops a connect that timed out; reported disconnected unless a retry (12293) is pending. */
    public void removeConnecting(BluetoothDevice device) {
        BleDevice bleDevice = findDevice(device);
        if (bleDevice != null) {
            closeGatt(bleDevice.bluetoothGatt);
            // The entry stays in devices with a null GATT. getConnectedDevices then omits it, and
            // enableNextNotification and notifyBondStatus stop at their null check.
            bleDevice.bluetoothGatt = null;
        }
        if (!handler.hasMessages(12293)) {
            notifyConnectionState(device, 0);
        }
    }

    public void resetState() {
        // Only the timeouts 12289 to 12293: the disconnect reports posted on the handler stay.
        for (int what = 12289; what <= 12293; what++) handler.removeMessages(what);
        connectingDevice = null;
        reconnectDevice = null;
        bondTask = null;
        // devices and any open GATTs are left as they are.
        connectStartTime = 0L;
        notifyQueue.clear();
    }

    /** 0 disconnected, 1 connecting, 2 connected: bookkeeping, then the listeners on the main looper. */
    public void notifyConnectionState(BluetoothDevice device, int state) {
        // Any state other than connecting ends the connect of connectingDevice and cancels its
        // step timeouts; a report about another device leaves that connect alone. Example: with A
        // connecting, a report of 0 for B keeps connectingDevice at A.
        if (state != 1 && BluetoothUtils.isSameDevice(device, connectingDevice)) {
            connectingDevice = null;
            handler.removeMessages(12289);
            handler.removeMessages(12290);
            handler.removeMessages(12291);
        }
        // Disconnected also cancels the 3 s disconnect timeout and closes and forgets the GATT, so
        // a later report of 0 for the same device finds no entry.
        if (state == 0 && device != null) {
            handler.removeMessages(12292);
            BleDevice bleDevice = devices.remove(device.getAddress());
            if (bleDevice != null) {
                closeGatt(bleDevice.bluetoothGatt);
            }
        }
        handler.post(new DeviceTask(this, device, state, 1));
    }

    public void handleServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothDevice device = gatt.getDevice();
        BleDevice bleDevice = findDevice(device);
        // No entry means the connect was already torn down, so a late callback is ignored.
        if (bleDevice == null) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            disconnect(device);
            return;
        }
        bleDevice.bluetoothGatt = gatt;
        // With isUseBleBondWay set and no bond yet, the sequence pauses here until
        // notifyBondStatus; if startBond is refused, it goes on without bonding.
        if (bleDevice.connectParam.isUseBleBondWay && device.getBondState() != BluetoothDevice.BOND_BONDED && startBond(device)) {
            return;
        }
        enableNotifications(bleDevice);
    }

    private void enableNotifications(BleDevice bleDevice) {
        BleConnectParam param = bleDevice.connectParam;
        notifyQueue.clear();
        // Notify characteristics are queued ahead of indicate ones, each group in the order the
        // param returns them.
        notifyQueue.addAll(param.getCharacteristicsWithProperty(BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        notifyQueue.addAll(param.getCharacteristicsWithProperty(BluetoothGattCharacteristic.PROPERTY_INDICATE));
        // The AE00/AE02 default is added only when no characteristics are configured at all, not
        // when configured entries match neither property.
        if (param.bleCharacteristicList.isEmpty()) {
            notifyQueue.add(new BleCharacteristic(BluetoothUuids.SERVICE_AE00, BluetoothUuids.CHARACTERISTIC_AE02, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        }
        enableNextNotification(bleDevice.device);
    }

    /** Enables the head of notifyQueue; once it is empty, the MTU is asked for. */
    public void enableNextNotification(BluetoothDevice device) {
        BleDevice bleDevice = findDevice(device);
        if (bleDevice == null || bleDevice.bluetoothGatt == null) {
            return;
        }
        // peek leaves the head in place, so it must be removed before the next call, or the same
        // characteristic is enabled again.
        BleCharacteristic next = notifyQueue.peek();
        if (next != null) {
            // Runs on the calling thread rather than through the handler.
            new DispatchTask2(this, device, next, 1).run();
        } else {
            handler.post(new GattTask(this, device, bleDevice.bluetoothGatt, bleDevice.connectParam.requestMtu, 0));
        }
    }

    public boolean requestMtu(BluetoothDevice device, int mtu) {
        BluetoothGatt gatt = getGatt(device);
        // checkBluetoothReady returning true means not ready. A true result from this method only
        // means the request was queued on the handler.
        if (gatt == null || checkBluetoothReady("requestBleMtu", false)) {
            return false;
        }
        handler.post(new GattTask(this, device, gatt, mtu, 0));
        return true;
    }

    /**
     * mtu is the payload size. pending tells whether the MTU step of a connect still waits (12291
     * queued); then the device is reported connected.
     */
    public void handleMtuChanged(BluetoothDevice device, int mtu, int status, boolean pending) {
        // Cancels the MTU timeout whether or not this was the connect's MTU step.
        handler.removeMessages(12291);
        BleDevice bleDevice = findDevice(device);
        if (bleDevice == null) {
            return;
        }
        // On failure the previous MTU stays, yet the event is still posted and a pending connect
        // still completes.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            bleDevice.setMtu(mtu);
        }
        eventManager.postAction(new DeviceIntPairAction(device, mtu, status, 0));
        if (pending && BluetoothUtils.isSameDevice(device, connectingDevice)) {
            bleDevice.connection = 2;
            notifyConnectionState(device, 2);
        }
    }

    public boolean startBond(BluetoothDevice device) {
        PairTask task = bondTask;
        // A task for another device, or no task, is replaced. For the same device the task is
        // reused, with its start time and callback renewed.
        if (task == null || !BluetoothUtils.isSameDevice(task.device, device)) {
            bondTask = task = new PairTask(device, 0);
        }
        PairManager pairManager = PairManager.getInstance();
        task.startTime = PermissionUtils.elapsedMillis();
        task.callback = new PairResultCallback(pairManager, device, 0);
        // The result is PairManager's acceptance of the task, not the bond outcome, which comes
        // later.
        return pairManager.submitTask(task);
    }

    /** The end of the bond step: bonded goes on with the notifications, anything else disconnects. */
    public void notifyBondStatus(BluetoothDevice device, int status) {
        // Bonding is an interim state, so the bond task stays and nothing changes.
        if (status == BluetoothDevice.BOND_BONDING) {
            return;
        }
        bondTask = null;
        BleDevice bleDevice = findDevice(device);
        // A connect dropped in the meantime, with its entry gone or its GATT closed, ends here;
        // bondTask has already been cleared.
        if (bleDevice == null || bleDevice.bluetoothGatt == null) {
            return;
        }
        if (status == BluetoothDevice.BOND_BONDED) {
            enableNotifications(bleDevice);
        } else {
            disconnect(device);
        }
    }

    public boolean writeDescriptor(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] value, int retry, boolean isRetry) {
        // On API 33 and later the value goes with the call and success means
        // BluetoothStatusCodes.SUCCESS; on earlier versions the value is set on the descriptor
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return gatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS;
        }
        descriptor.setValue(value);
        return gatt.writeDescriptor(descriptor);
    }

    /** One write; its result comes back in BleGattCallback.onCharacteristicWrite. */
    public boolean writeDataByBleSync(BleSendParam param) {
        BluetoothGatt gatt = getGatt(param.device);
        // Same readiness rule as requestMtu: a true result from checkBluetoothReady refuses the
        // write.
        if (gatt == null || checkBluetoothReady("writeDataByBleSync", false)) {
            return false;
        }
        BluetoothGattService service = gatt.getService(param.serviceUUID);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(param.characteristicUUID);
        if (characteristic == null) {
            BluetoothLogger.warn(tag, "writeDataByBleSync", "GattCharacteristic is null.");
            return false;
        }
        // Write without response is used whenever the characteristic allows it, even if it also
        // allows acknowledged writes. For example, properties 0x0C pick WRITE_TYPE_NO_RESPONSE,
        // while 0x08 picks WRITE_TYPE_DEFAULT.
        int writeType = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        // A true return means the stack accepted the write, not that the write was delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return gatt.writeCharacteristic(characteristic, param.data, writeType) == BluetoothStatusCodes.SUCCESS;
        }
        characteristic.setWriteType(writeType);
        characteristic.setValue(param.data);
        return gatt.writeCharacteristic(characteristic);
    }
}
