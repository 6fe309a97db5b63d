/*
 * Routes Bluetooth connection work across two transports, choosing the GATT or SPP manager by
 * parameter type or by which manager reports the device, and feeds status changes back into device
 * history and listeners. connectDevice refuses while either manager is mid-connection. Switching
 * to a new device first disconnects the current one and keeps the target in pendingSwitch until
 * notifyConnectionStatus sees status 0 for the old device. notifyConnectionStatus is the hub: on
 * status 2 it picks a connect way and records the device through the history executor, and it
 * re-posts every status to the main-thread handler. startQueuedTasks turns saved history records
 * into one ConnectManager run with per-task and overall timeout messages, while sendData splits
 * payloads into MTU-sized GATT packets or writes them whole to the SPP socket.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import app.ble.BleCharacteristic;
import app.ble.BleConnectParam;
import app.ble.BleDevice;
import app.ble.BleSendTask;
import app.bluetooth.callbacks.ConnectionCallbackAdapter;
import app.bluetooth.callbacks.HistoryCallbackDispatcher;
import app.callbacks.BgCallback;
import app.bluetooth.BluetoothCallbackAdapter;
import app.bluetooth.DeviceHistoryManager;
import app.bluetooth.DeviceTask;
import app.bluetooth.ReferenceReleaser;
import app.param.ConnectParam;
import app.permission.PermissionUtils;
import app.bluetooth3.CallbackTask;
import app.bluetooth3.ConnectManager;
import app.bluetooth3.ConnectSession;
import app.entity.DeviceRecord;
import ble.BleTaskThread;
import app.bluetooth.spp.SppReadThread;
import app.spp.ClassicConnectParam;
import app.spp.SppChannel;
import app.spp.UuidState;
import app.scan.BluetoothOption;
import app.task.ConnectTask;
import bytes.ByteFormatter;
import app.util.BluetoothLogger;
import app.util.BluetoothUtils;
import bluetooth.uuids.BluetoothUuids;

/**
 * Coordinates connections for both transports: gattManager (BleConnectionManager) handles GATT and
 * sppManager (SppConnectionManager) handles SPP. It registers its relays on the shared managers
 * once, when the singleton is built.
 */
public final class ConnectionManager extends BluetoothOperation {
    /**
     * Built lazily by getInstance with double-checked locking; volatile so a thread that sees a
     * non-null value also sees the finished construction.
     */
    public static volatile ConnectionManager instance;

    /**
     * Set by connectDevice when a different device is already connected, holding the old device,
     * the target and its param; notifyConnectionStatus clears it once the old device reports
     * status 0 and then connects the target.
     */
    public volatile BgCallback pendingSwitch;
    /**
     * Bound to the main looper, so the delayed DeviceTask posts and the 0x7002 switch-timeout
     * message run on the main thread, with messages handed to MessageDispatcher.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(3, this));

    public final BleScanManager scanner;
    public final PairManager pairManager;
    public final ProfileConnector profileConnector;
    public final SppConnectionManager sppManager;
    public final BleConnectionManager gattManager;
    public final DeviceHistoryManager historyManager;
    public final ScanEventRelay scanRelay = new ScanEventRelay(this);

    public final BluetoothCallbackAdapter pairCallback = new BluetoothCallbackAdapter(3, this);
    public final ProfileListener profileListener = new ProfileListener(this, 0);

    public final SppEventRelay sppRelay = new SppEventRelay(this);

    public final GattCallbackWrapper gattCallback = new GattCallbackWrapper(this);

    public final HistoryListener historyListener = new HistoryListener(this);
    /**
     * Addresses whose next status-2 event skips the history update; an address is removed the
     * first time it is matched, so each entry suppresses one event.
     */
    public final HashSet skipAddresses;
    /**
     * Listener registry that refreshDevice notifies and that a ConnectManager joins in
     * startQueuedTasks.
     */
    public final ConnectionCallbackAdapter callbackManager;

    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    public ConnectionManager() {
        // Each shared manager is created here with the same double-checked pattern when absent,
        // then gets this instance's relay through addUnique; the relays must be registered before
        // any events can reach this manager.
        if (BleScanManager.instance == null) {
            synchronized (BleScanManager.class) {
                if (BleScanManager.instance == null) {
                    BleScanManager.instance = new BleScanManager();
                }
            }
        }
        this.scanner = BleScanManager.instance;
        this.scanner.listener.addUnique(this.scanRelay);
        this.pairManager = PairManager.getInstance();
        this.pairManager.addListener(this.pairCallback);
        this.profileConnector = ProfileConnector.getInstance();
        this.profileConnector.addListener(this.profileListener);
        if (SppConnectionManager.instance == null) {
            synchronized (SppConnectionManager.class) {
                if (SppConnectionManager.instance == null) {
                    SppConnectionManager.instance = new SppConnectionManager();
                }
            }
        }
        this.sppManager = SppConnectionManager.instance;
        this.sppManager.eventManager.addUnique(this.sppRelay);
        if (BleConnectionManager.instance == null) {
            synchronized (BleConnectionManager.class) {
                if (BleConnectionManager.instance == null) {
                    BleConnectionManager.instance = new BleConnectionManager();
                }
            }
        }
        this.gattManager = BleConnectionManager.instance;
        this.gattManager.eventManager.addUnique(this.gattCallback);
        this.historyManager = DeviceHistoryManager.getInstance();
        ((HistoryCallbackDispatcher) this.historyManager.callbacks).addUnique(this.historyListener);
        this.callbackManager = new ConnectionCallbackAdapter();
        this.skipAddresses = new HashSet<>();
    }

    /**
     * Context and option are read from BleGlobals at call time rather than cached, so they follow
     * whatever is currently set globally.
     */
    @Override
    public final Context getContext() {
        return BleGlobals.appContext;
    }

    @Override
    public BluetoothOption getConfig() {
        return BleGlobals.option;
    }

    /** The GATT callback this manager registers with the GATT manager. */
    @Override
    public BluetoothGattCallback createCallback(Context context) {
        return gattCallback;
    }

    /**
     * Marks the device's history record as seen by stamping onlineTime 200 ms (0xc8) ahead of now,
     * then tells listeners the device was removed. A null device or one without a record skips the
     * save but still reaches onDeviceRemoved.
     */
    public final void refreshDevice(BluetoothDevice dev) {

        DeviceHistoryManager history = this.historyManager;
        DeviceRecord record = null;
        if (dev != null) {
            record = history.getRecordByAddress(dev.getAddress());
        }

        if (record != null) {
            record.onlineTime = System.currentTimeMillis() + 0xc8L;
            history.saveRecord(record);
        }

        this.callbackManager.onDeviceRemoved(dev);
    }

    /**
     * Maps a type code to the global parameter object: 1 picks the classic SPP option, 3 the BLE
     * param with transport 1, any other value the BLE param with transport 2. The BLE param is one
     * shared object, so its transport field is overwritten for every later user; for example type
     * 0 leaves transport at 2.
     */
    public final boolean connectWithType(BluetoothDevice dev, int type) {

        ConnectParam param = null;
        if (type == 1) {
            ClassicConnectParam classicParam = BleGlobals.option.connectOption;
            param = classicParam;
        } else if (type == 3) {
            BleConnectParam bleParam = BleGlobals.option.connectParam;
            param = bleParam;
            bleParam.transport = 1;
        } else {
            BleConnectParam bleParam = BleGlobals.option.connectParam;
            param = bleParam;
            bleParam.transport = 2;
        }

        return this.connectDevice(dev, param);
    }

    /**
     * Returns true when a connect or a switch has been started, or the device is already
     * connected; returns false on an unusable device, a null param, another connection in
     * progress, or a failed start.
     */
    public final boolean connectDevice(BluetoothDevice dev, ConnectParam param) {

        // A true result from checkDevice means the call cannot go on.
        if (this.checkDevice(dev, false, "connectBtDevice")) {
            return false;
        }

        if (param == null) {
            BluetoothLogger.error(this.tag, "connectBtDevice", "ConnectParam can not be empty.");
            return false;
        }

        if (this.isConnected(dev)) {
            // Already connected: instead of reconnecting, queue a DeviceTask carrying status 2,
            // the same kind notifyConnectionStatus posts, 100 ms (0x64) later.
            this.handler.postDelayed(new DeviceTask(this, dev, 2, 3), 0x64L);
            return true;
        }

        // Only one attempt at a time across both transports: GATT is asked first, SPP only when
        // GATT has no connecting device.
        BluetoothDevice connectingDevice = this.gattManager.getConnectingDevice();
        if (connectingDevice == null) {
            connectingDevice = this.sppManager.getConnectingDevice();
        }

        if (connectingDevice != null) {
            Object[] connectingArgs = {this.getConnectState(connectingDevice, true)};
            BluetoothLogger.debug(this.tag, "connectBtDevice", String.format(Locale.ENGLISH, "Device[%s] is connecting.", connectingArgs));
            return false;
        }

        String deviceDesc = this.getConnectState(dev, true);
        Object[] args = {deviceDesc, param};
        BluetoothLogger.info(this.tag, "connectBtDevice", String.format(Locale.ENGLISH, "device : %s, %s.", args));
        // getConnectedDevice also prefers the GATT device over the SPP one.
        BluetoothDevice connectedDevice = this.getConnectedDevice();
        if (connectedDevice != null && !BluetoothUtils.isSameDevice(connectedDevice, dev)) {
            BluetoothLogger.debug(this.tag, "connectBtDevice", "The device is different from the currently connected device, so disconnect the currently connected device[" + this.getConnectState(connectedDevice, true) + "].");
            // Remember the target so it is connected once the current device has disconnected
            this.pendingSwitch = new BgCallback(connectedDevice, dev, param, 1);
            // Message 0x7002 fires after 6000 ms (0x1770) if the switch has not finished by then and
            // reports the target disconnected. The target is connected from notifyConnectionStatus
            // once the old device reports status 0.
            BluetoothOperation.sendDelayedMessage(this.handler, 0x7002, dev, 0x1770L);
            this.disconnectDevice(connectedDevice);
            return true;
        }

        boolean connected = false;
        // The transport is chosen by the runtime class of param; any other ConnectParam subtype is
        // only logged and ends as a failed start.
        if ((param instanceof BleConnectParam)) {
            BleConnectParam bleParam = (BleConnectParam) param;
            connected = this.gattManager.connect(dev, bleParam);
        } else if ((param instanceof ClassicConnectParam)) {
            ClassicConnectParam classicParam = (ClassicConnectParam) param;
            connected = this.sppManager.connect(dev, classicParam);
        } else {
            BluetoothLogger.debug(this.tag, "connectBtDevice", "Unknown Type : " + param.describe());
        }

        if (!connected) {
            // Reporting status 0 lets the pending-switch logic and listeners treat the failed
            // start as a disconnect.
            this.notifyConnectionStatus(dev, 0);
            return connected;
        }

        return connected;
    }

    /**
     * Sends the disconnect to whichever manager owns the device: GATT when it is connected or
     * connecting there, otherwise SPP when it is connected or connecting there. A device neither
     * manager knows gets an immediate status 0, so callers still see it as disconnected.
     */
    public final void disconnectDevice(BluetoothDevice dev) {

        if (this.checkDevice(dev, false, "disconnectBtDevice")) {
            return;
        }

        boolean gattConnected = this.isGattConnected(dev);
        BleConnectionManager gatt = this.gattManager;
        if (!gattConnected) {
            BluetoothDevice pendingDevice = gatt.getConnectingDevice();
            if (!BluetoothUtils.isSameDevice(dev, pendingDevice)) {
                boolean sppConnected = this.isSppConnected(dev);
                SppConnectionManager session = this.sppManager;
                if (!sppConnected) {
                    BluetoothDevice connectingDevice = session.getConnectingDevice();
                    if (!BluetoothUtils.isSameDevice(dev, connectingDevice)) {
                        this.notifyConnectionStatus(dev, 0);
                        return;
                    }
                }

                session.disconnect(dev);
                return;
            }
        }

        gatt.disconnect(dev);
    }

    /**
     * Builds one ConnectTask per saved history record and starts them as a single ConnectManager
     * run. Nothing happens if history is empty or preferredRoute already holds a run, so a call
     * while a run is stored is ignored.
     */
    public final void startQueuedTasks() {

        DeviceHistoryManager history = this.historyManager;
        DeviceHistoryManager.ensureInitialized();
        ArrayList records = (ArrayList) history.getAllRecords();
        if (records.isEmpty() || history.preferredRoute != null) {
            return;
        }

        Iterator iterator = records.iterator();
        ArrayList tasks = new ArrayList();
        while (iterator.hasNext()) {
            DeviceRecord record = (DeviceRecord) iterator.next();
            if (record == null) {
                continue;
            }

            // For sdkFlag 5, 8 or 9 together with connectType 1 the mapped address is used,
            // falling back to the plain address when the mapped one is null.
            boolean matchedState = record.sdkFlag == 5 || record.sdkFlag == 8 || record.sdkFlag == 9;
            int deviceType = record.connectType;
            String address = deviceType == 1 && matchedState ? record.mappedAddress : record.address;
            if (address == null) {
                address = record.address;
            }

            // A known real address is reconnected with type 0
            int type = 0;
            // A non-empty updateAddress replaces the address and keeps type 0; without it, type is
            // 0 for the listed sdkFlag values and the record's connectType otherwise. Example:
            // sdkFlag 5, connectType 1 and no updateAddress give mappedAddress with type 0.
            if (!TextUtils.isEmpty(record.updateAddress)) {
                if (!record.updateAddress.equals(address)) {
                    address = record.updateAddress;
                }
            } else {
                type = matchedState ? 0 : deviceType;
            }

            ConnectTask task = new ConnectTask();
            task.address = address;
            task.way = type;
            task.timeout = 30000L;
            tasks.add(task);
        }

        ConnectManager manager = new ConnectManager((ConnectTask[]) tasks.toArray(new ConnectTask[0]));
        history.preferredRoute = manager;
        // The same releaser becomes the run's callback further down; the two early exits call
        // clearRefAlt on it instead.
        ReferenceReleaser releaser = new ReferenceReleaser(history, 0);
        if (manager.running) {
            BluetoothLogger.info(manager.tag, "execute", "Task in progress.");
            releaser.clearRefAlt();
            return;
        }

        ConnectSession state = (ConnectSession) manager.state;
        if (((CopyOnWriteArrayList) state.tasks).isEmpty()) {
            BluetoothLogger.info(manager.tag, "execute", "No task.");
            releaser.clearRefAlt();
            return;
        }

        manager.callback = releaser;
        // The run receives connection events by joining this manager's callbackManager.
        manager.connectionManager.callbackManager.addUnique(manager.connectionListener);
        long maxTimeout = 30000L;
        iterator = ((CopyOnWriteArrayList) state.tasks).iterator();
        while (iterator.hasNext()) {
            ConnectTask task = (ConnectTask) iterator.next();
            // A non-positive timeout is reset to 30000 ms. Each task gets its own timeout message
            // keyed by its hashCode with its address as payload, and maxTimeout keeps the longest,
            // never below 30000; for example timeouts of 20000 and 45000 give 45000.
            if (task.timeout <= 0L) {
                task.timeout = 30000L;
            }

            task.timestamp = PermissionUtils.elapsedMillis();
            Message timeoutMessage = manager.handler.obtainMessage(task.hashCode(), task.address);
            manager.handler.sendMessageDelayed(timeoutMessage, task.timeout);
            maxTimeout = Math.max(maxTimeout, task.timeout);
        }

        state = (ConnectSession) manager.state;
        state.timeout = maxTimeout;
        state.startTime = PermissionUtils.elapsedMillis();
        // 0xa100 fires when the longest task timeout has elapsed, bounding the whole run. The
        // CallbackTask is posted before 0xa101 is sent on the same handler, so it is queued ahead
        // of the start message.
        manager.handler.sendEmptyMessageDelayed(0xa100, maxTimeout);
        Handler managerHandler = manager.handler;
        manager.running = true;
        if (managerHandler != null) {
            managerHandler.post(new CallbackTask(manager));
        }

        manager.handler.sendEmptyMessage(0xa101);
        BluetoothLogger.info(manager.tag, "execute", "Task start.");
    }

    /**
     * With both transports connected, only the GATT device is reported; the SPP device is returned
     * only when GATT has none.
     */
    public final BluetoothDevice getConnectedDevice() {

        BluetoothDevice device = this.gattManager.getActiveDevice();
        if (device == null) {
            device = this.sppManager.getActiveDevice();
        }

        return device;
    }

    public final boolean isGattConnected(BluetoothDevice dev) {

        BleConnectionManager gatt = this.gattManager;
        // A null device counts as not connected.
        if (dev == null) {
            return false;
        }

        return gatt.containsDevice(dev);
    }

    public final boolean isConnected(BluetoothDevice dev) {

        if (this.isGattConnected(dev)) {
            return true;
        }

        return this.isSppConnected(dev);
    }

    public final boolean isSppConnected(BluetoothDevice dev) {

        // SPP connection state is held per device in a UuidState; no state means not connected.
        UuidState state = this.sppManager.getUuidState(dev);
        if (state == null) {
            return false;
        }

        return state.isConnect();
    }

    public final void notifyConnectionStatus(BluetoothDevice dev, int event) {

        String method = "notifyConnectionStatus";
        // connectWay starts at 1 and stays 1 when the device is SPP-connected; the GATT path below
        // ends with 3 or 0.
        int connectWay = 1;
        String deviceDesc = this.getConnectState(dev, true);
        String statusDesc = BluetoothUtils.stateToString(event);
        Object[] args = {deviceDesc, statusDesc};
        BluetoothLogger.debug(this.tag, method, String.format(Locale.ENGLISH, "device : %s, status : %s", args));
        // Only statuses 0 and 2 get extra handling; 1 and any other value go straight to the
        // delayed post at the end.
        if (event != 1) {
            DeviceRecord connectedRecord = null;
            if (event == 2) {
                if (BluetoothUtils.isSameDevice(this.getConnectedDevice(), dev)) {
                    this.refreshDevice(dev);
                }

                // For a device not connected over SPP, connectWay becomes 0 unless its BleDevice
                // has isConnectATT set or its history record has connectType 3, which give 3.
                // Example: no BleDevice and a record with connectType 3 give 3; no record gives 0.
                if (!this.isSppConnected(dev)) {
                    BleDevice bleDevice = this.gattManager.findDevice(dev);
                    if (bleDevice == null ? true : !bleDevice.isConnectATT) {
                        DeviceHistoryManager history = this.historyManager;
                        DeviceRecord record = null;
                        if (dev != null) {
                            record = history.getRecordByAddress(dev.getAddress());
                        }

                        if (record == null || record.connectType != 3) {
                            connectWay = 0;
                        }
                    }

                    if (connectWay != 0) {
                        connectWay = 3;
                    } else {
                        connectWay = 0;
                    }
                }

                BluetoothLogger.info(this.tag, "notifyConnectionStatus", "connectWay : ".concat(BluetoothUtils.connectWayToString(connectWay)));
                // A listed address skips the history update this once and is then removed from the
                // set.
                if (this.skipAddresses.contains(dev.getAddress())) {
                    this.skipAddresses.remove(dev.getAddress());
                } else {
                    DeviceHistoryManager history = this.historyManager;
                    ExecutorService executor = (ExecutorService) history.executor;
                    // The history save is submitted only while the history executor is open and
                    // the app holds connect permission; otherwise it is skipped without a log.
                    if (!executor.isShutdown() && PermissionUtils.hasConnectPermission(BleGlobals.appContext)) {
                        executor.submit(new DeviceTask(history, dev, connectWay, 0));
                    }

                    // When the reporting device is not the one getConnectedDevice returns, that
                    // connected device's record also gets onlineTime 200 ms ahead of now.
                    if (!BluetoothUtils.isSameDevice(this.getConnectedDevice(), dev)) {
                        BluetoothDevice connectedDevice = this.getConnectedDevice();
                        DeviceHistoryManager connectedHistory = this.historyManager;
                        if (connectedDevice != null) {
                            connectedRecord = connectedHistory.getRecordByAddress(connectedDevice.getAddress());
                        }

                        if (connectedRecord != null) {
                            connectedRecord.onlineTime = System.currentTimeMillis() + 0xc8L;
                            this.historyManager.saveRecord(connectedRecord);
                        }
                    }
                }
            } else if (event == 0 && this.pendingSwitch != null && BluetoothUtils.isSameDevice((BluetoothDevice) this.pendingSwitch.fromDevice, dev)) {
                // Status 0 from the device being switched away from: cancel the 6-second switch
                // timeout and clear pendingSwitch before reconnecting, so a later status 0 for the
                // old device does not start the switch again. If connecting the stored target
                // fails, the target is reported with status 0.
                this.handler.removeMessages(0x7002);
                BluetoothDevice targetDevice = (BluetoothDevice) this.pendingSwitch.toDevice;
                ConnectParam targetParam = (ConnectParam) this.pendingSwitch.connectParam;
                this.pendingSwitch = null;
                if (!this.connectDevice(targetDevice, targetParam)) {
                    this.notifyConnectionStatus(targetDevice, 0);
                }
            }
        }

        // Every status is forwarded to listeners as a DeviceTask posted 100 ms (0x64) later on the
        // main-thread handler.
        this.handler.postDelayed(new DeviceTask(this, dev, event, 3), 0x64L);
    }

    public final boolean sendData(BluetoothDevice dev, byte[] data) {

        // Returns false for an unconnected device or empty data; when the device is connected on
        // both transports the GATT path is taken.
        if (!this.isConnected(dev) || data.length == 0) {
            return false;
        }

        if (this.isGattConnected(dev)) {
            ArrayList characteristics = BleGlobals.option.connectParam.bleCharacteristicList;
            // The service UUID comes from the first configured characteristic, else the AE00
            // default. The characteristic UUID comes from the first writable one, with
            // write-without-response entries listed before write entries, else AE01.
            UUID serviceUuid = characteristics.isEmpty() ? BluetoothUuids.SERVICE_AE00 : ((BleCharacteristic) characteristics.get(0)).serviceUUID;
            BleConnectParam bleParam = BleGlobals.option.connectParam;
            ArrayList writableCharacteristics = new ArrayList();
            writableCharacteristics.addAll(bleParam.getCharacteristicsWithProperty(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
            writableCharacteristics.addAll(bleParam.getCharacteristicsWithProperty(BluetoothGattCharacteristic.PROPERTY_WRITE));
            UUID characteristicUuid = writableCharacteristics.isEmpty() ? BluetoothUuids.CHARACTERISTIC_AE01 : ((BleCharacteristic) writableCharacteristics.get(0)).characteristicUUID;
            BleConnectionManager gatt = this.gattManager;
            BleDevice bleDevice = gatt.findDevice(dev);
            // A missing BleDevice gives MTU 0, which skips the packet loop.
            int mtu = bleDevice == null ? 0 : bleDevice.bleMtu;
            if (gatt.taskThread != null && gatt.containsDevice(dev)) {
                BleTaskThread taskThread = gatt.taskThread;
                // Holding the task thread's lock while enqueuing keeps the packets of one payload
                // from interleaving with other code that synchronizes on the same thread object.
                synchronized (taskThread) {
                    if (taskThread.running && data.length != 0 && mtu > 0) {
                        // Split the data into MTU-sized packets
                        int offset = 0;
                        while (offset < data.length) {
                            // Each packet is at most mtu bytes; for example 50 bytes with MTU 20
                            // become packets of 20, 20 and 10.
                            int size = Math.min(data.length - offset, mtu);
                            byte[] packet = new byte[size];
                            System.arraycopy(data, offset, packet, 0, size);
                            BleSendTask sendTask = new BleSendTask(mtu, dev, serviceUuid, characteristicUuid, packet);
                            // When enqueue fails, the remaining packets are dropped and the send
                            // fails. Packets already queued stay queued.
                            if (!taskThread.enqueue(sendTask)) {
                                String packetHex = ByteFormatter.format(packet);
                                Object[] lossArgs = {packetHex};
                                BluetoothLogger.debug("a", "addSendTask", String.format(Locale.ENGLISH, "loss data, data = [ %s ]", lossArgs));
                                return false;
                            }

                            offset += size;
                        }

                        return true;
                    }
                }
            }

            return true;
        }

        if (!this.isSppConnected(dev)) {
            return false;
        }

        // SPP writes go to the socket of the channel for the configured classic UUID, reached
        // through the UuidState, the channel and its read thread.
        UUID sppUuid = BleGlobals.option.connectOption.getUuid();
        SppConnectionManager session = this.sppManager;
        // Synchronized on the SPP manager so this write does not interleave with its other
        // synchronized operations.
        synchronized (session) {
            // A true result from checkBluetoothReady means the write cannot proceed.
            if (session.checkBluetoothReady("writeDataToSppDevice", false)) {
                return false;
            }

            if (data.length != 0 && sppUuid != null) {
                UuidState uuidState = session.getUuidState(dev);
                BluetoothSocket socket = null;
                if (uuidState != null) {
                    SppChannel channel = uuidState.getChannel(sppUuid);
                    if (channel != null) {
                        SppReadThread readThread = channel.readThread;
                        if (readThread != null) {
                            socket = readThread.socket;
                        }
                    }
                }
                // A missing channel, read thread or socket, or a socket that is no longer
                // connected, is logged as the UUID being disconnected.
                if (socket == null || !socket.isConnected()) {
                    Object[] args = {sppUuid};
                    BluetoothLogger.error(session.tag, "writeDataToSppDevice", String.format(Locale.ENGLISH, "Spp[%s] is disconnect.", args));
                    return false;
                }

                java.io.OutputStream outputStream = null;
                try {
                    outputStream = socket.getOutputStream();
                    // The whole array is written in one call with no packet splitting; an
                    // IOException is logged and makes the send return false.
                    outputStream.write(data);
                }
                catch (IOException e) {
                    e.printStackTrace();
                    BluetoothLogger.error(session.tag, "writeDataToSppDevice", "IO Exception." + e.getMessage());
                    return false;
                }

                String sessionTag = session.tag;
                // On success the device state and the payload bytes are formatted into the log
                // before returning true.
                String connectState = session.getConnectState(dev, true);
                String dataStr = ByteFormatter.format(data);
                Object[] args = {connectState, dataStr};
                BluetoothLogger.info(sessionTag, "writeDataToSppDevice", String.format(Locale.ENGLISH, "Successfully sent data to device(%s).\n %s", args));
                return true;
            } else {
                BluetoothLogger.error(session.tag, "writeDataToSppDevice", "Invalid Parameter.");
                return false;
            }
        }
    }


}
