/*
 * Routes each message of an Android Handler to one owner object, chosen once by the type given to
 * the constructor: BLE and classic-profile connection timeouts, stopping a scan, device switching
 * and reconnection, SPP sessions, a task worker thread, reconnect and history-removal jobs,
 * listener iteration, four runnable actions, three task classes and a media transformer's internal
 * steps. Each branch casts target to its owner class, switches on message.what and often expects a
 * BluetoothDevice in message.obj. Some branches post follow-up messages through the owner's
 * handler, and these come back here later under another what. Returning true tells the Handler the
 * message is consumed; false is returned mainly when obj has the wrong type or a needed object is
 * absent.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;

import androidx.media3.common.FlagSet;
import androidx.media3.common.util.ListenerSet.IterationFinishedEvent;

import app.ble.BleConnectParam;
import app.ble.BleDevice;
import app.bluetooth3.ConnectManager;
import app.bluetooth3.ConnectSession;
import app.event.SystemHandlerWrapper;
import app.spp.ClassicConnectParam;
import app.pair.PairTask;
import app.media2.TaggedPayload;
import app.task.ConnectTask;
import app.spp.UuidState;
import androidx.media3.transformer.AssetLoader;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.SampleExporter;
import androidx.media3.transformer.TransformerInternal;
import app.util.BluetoothLogger;
import app.util.BluetoothUtils;

import bluetooth.uuids.BluetoothUuids;

import ble.BleTaskThread;

import com.jieli.jl_rcsp.task.TransferTask;
import com.jieli.jl_rcsp.task.logcat.ReadLogcatTask;
import com.jieli.jl_rcsp.task.nfc.NfcSyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** Handler callback that routes messages to the owner selected by {@code type}. */
public final class MessageDispatcher implements Handler.Callback {
    /**
     * The owner that messages act on. Its class must match type, because every branch casts it
     * without a check, and a mismatch throws ClassCastException out of handleMessage, even in the
     * transformer branch, whose cast sits outside its try block.
     */
    public final Object target;
    /**
     * Selects the branch: 0 to 12 each name a fixed owner class, and any other value, negative
     * ones included, takes the transformer branch.
     */
    public final int type;

    /**
     * Both fields are final, so one dispatcher serves a single owner for its whole life.
     */
    public MessageDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Under the Handler.Callback contract, returning true stops the Handler from calling its own
     * handleMessage, and returning false lets it run.
     */
    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        // These locals are shared across the switch. deviceEntry is used only by the reconnect
        // search in type 6, and uuid only by the SPP codes in type 4. i serves as the
        // retry-exceeded flag in type 6 and as the loader index in the transformer branch; it
        // starts at 0 on every call.
        ConnectTask deviceEntry = null;
        UUID uuid = null;
        int i = 0;
        switch (this.type) {
            case 0:
                BleConnectionManager bleConnectionManager = (BleConnectionManager) this.target;
                // getClass() is called only for its side effect: a null target throws
                // NullPointerException here, before any field is read. The same call appears in
                // the other branches.
                bleConnectionManager.getClass();
                // The nested checks handle 12289 to 12293, and the log tags name each case. Any
                // other what is consumed with true and nothing else happens.
                int bleWhat = message.what;
                if (bleWhat != 12289) {
                    if (bleWhat != 12290) {
                        if (bleWhat != 12291) {
                            if (bleWhat != 12292) {
                                if (bleWhat != 12293) {
                                    return true;
                                }
                                // 12293, the reconnect. A device this manager does not track falls
                                // back to the connect parameters of the global option. If
                                // reconnectWith reports failure, connection state 0 is sent to
                                // listeners.
                                Object obj = message.obj;
                                if (!(obj instanceof BluetoothDevice)) {
                                    return false;
                                }
                                BluetoothDevice device = (BluetoothDevice) obj;
                                BleDevice bleDevice = bleConnectionManager.findDevice(device);
                                BleConnectParam connectParam = bleDevice == null ? BleGlobals.option.connectParam : bleDevice.connectParam;
                                BluetoothLogger.log(bleConnectionManager.tag, "MSG_RECONNECT_BLE", "device: " + bleConnectionManager.getConnectState(device, true));
                                if (!bleConnectionManager.reconnectWith(device, connectParam)) {
                                    bleConnectionManager.notifyConnectionState(device, 0);
                                }
                                return true;
                            }
                            // 12292, the disconnect timeout. It acts only while a gatt is still
                            // held for the device. The gatt is closed first and state 0 is
                            // reported afterwards; with no gatt, false is returned and nothing is
                            // reported.
                            Object obj = message.obj;
                            if (!(obj instanceof BluetoothDevice)) {
                                return false;
                            }
                            BluetoothDevice device = (BluetoothDevice) obj;
                            BluetoothGatt gatt = bleConnectionManager.getGatt(device);
                            if (gatt == null) {
                                return false;
                            }
                            BluetoothLogger.log(bleConnectionManager.tag, "MSG_DISCONNECT_BLE_TIMEOUT", "device: " + bleConnectionManager.getConnectState(device, true));
                            bleConnectionManager.closeGatt(gatt);
                            bleConnectionManager.notifyConnectionState(device, 0);
                            return true;
                        }
                        // 12291, the MTU timeout. Instead of waiting longer, the MTU-changed path
                        // is run with the fixed arguments 20, 0 and true.
                        Object obj = message.obj;
                        if (!(obj instanceof BluetoothDevice)) {
                            return false;
                        }
                        BluetoothDevice device = (BluetoothDevice) obj;
                        BluetoothLogger.log(bleConnectionManager.tag, "MSG_ADJUST_BLE_MTU_TIMEOUT", "device: " + bleConnectionManager.getConnectState(device, true));
                        bleConnectionManager.handleMtuChanged(device, 20, 0, true);
                        return true;
                    }
                    // 12290, the service-discovery timeout. It needs both a tracked BleDevice and
                    // its gatt; without either, false is returned.
                    Object obj = message.obj;
                    if (!(obj instanceof BluetoothDevice)) {
                        return false;
                    }
                    BluetoothDevice device = (BluetoothDevice) obj;
                    BleDevice bleDevice = bleConnectionManager.findDevice(device);
                    if (bleDevice == null) {
                        return false;
                    }
                    BluetoothGatt bluetoothGatt = bleDevice.bluetoothGatt;
                    if (bluetoothGatt == null) {
                        return false;
                    }
                    BluetoothLogger.log(bleConnectionManager.tag, "MSG_DISCOVERY_SERVICE_TIMEOUT", "device : " + bleConnectionManager.getConnectState(device, true));
                    // If services are already present when the timeout fires, discovery is treated
                    // as a success with status 0, and the retry counter is left alone.
                    List<BluetoothGattService> services = bluetoothGatt.getServices();
                    if (services == null || services.isEmpty()) {
                        // discoveryRetries counts the empty service discoveries.
                        // Starting from 0, the first timeout makes it 1 and schedules a reconnect;
                        // the next makes it 2 and the device is dropped.
                        int retries = bleDevice.discoveryRetries + 1;
                        bleDevice.discoveryRetries = retries;
                        if (retries >= 2) {
                            bleConnectionManager.removeConnecting(device);
                        } else {
                            String tag = bleConnectionManager.tag;
                            String deviceDesc = bleConnectionManager.getConnectState(device, true);
                            Locale locale = Locale.ENGLISH;
                            BluetoothLogger.log(tag, "reconnectBleDevice", "Prepare to reconnect the device[" + deviceDesc + "].");
                            // The device is stored as reconnectDevice, and 12293 is posted to this
                            // manager's handler with a 6000 delay, so it returns through the
                            // reconnect case above. The connecting record is removed after the
                            // post is made.
                            bleConnectionManager.reconnectDevice = device;
                            BluetoothOperation.sendDelayedMessage(bleConnectionManager.handler, 12293, device, 6000L);
                            bleConnectionManager.removeConnecting(device);
                        }
                    } else {
                        bleConnectionManager.handleServicesDiscovered(bluetoothGatt, 0);
                    }
                    return true;
                }
                // 12289, the connect timeout, is the what that passed every inner check. It only
                // drops the connecting record and sends no connection-state notice.
                Object connectTimeoutObj = message.obj;
                if (!(connectTimeoutObj instanceof BluetoothDevice)) {
                    return false;
                }
                BluetoothDevice connectTimeoutDevice = (BluetoothDevice) connectTimeoutObj;
                BluetoothLogger.log(bleConnectionManager.tag, "MSG_CONNECT_BLE_TIMEOUT", "device : " + bleConnectionManager.getConnectState(connectTimeoutDevice, true));
                bleConnectionManager.removeConnecting(connectTimeoutDevice);
                return true;
            case 1:
                // Classic profiles: 16384 is the A2DP timeout, 16385 the HFP timeout (the final
                // else) and 16386 the EDR timeout. Each disconnects its profile with 0. Other
                // codes are consumed without action.
                ProfileConnector classicConnectionManager = (ProfileConnector) this.target;
                classicConnectionManager.getClass();
                int classicWhat = message.what;
                String classicTag = classicConnectionManager.tag;
                if (classicWhat == 16384) {
                    Object obj = message.obj;
                    if (!(obj instanceof BluetoothDevice)) {
                        return false;
                    } else {
                        BluetoothDevice device = (BluetoothDevice) obj;
                        BluetoothLogger.log(classicTag, "MSG_CONNECT_A2DP_TIMEOUT", "device : " + classicConnectionManager.getConnectState(device, true));
                        classicConnectionManager.disconnectA2dp(device, 0);
                    }
                } else if (classicWhat != 16385) {
                    if (classicWhat == 16386) {
                        Object obj = message.obj;
                        if (!(obj instanceof BluetoothDevice)) {
                            return false;
                        } else {
                            BluetoothDevice device = (BluetoothDevice) obj;
                            BluetoothLogger.log(classicTag, "MSG_CONNECT_EDR_TIMEOUT", "device : " + classicConnectionManager.getConnectState(device, true));
                            classicConnectionManager.disconnectEdr(device, 0);
                        }
                    }
                } else {
                    Object obj = message.obj;
                    if (!(obj instanceof BluetoothDevice)) {
                        return false;
                    } else {
                        BluetoothDevice device = (BluetoothDevice) obj;
                        BluetoothLogger.log(classicTag, "MSG_CONNECT_HFP_TIMEOUT", "device : " + classicConnectionManager.getConnectState(device, true));
                        classicConnectionManager.disconnectHfp(device, 0);
                    }
                }
                return true;
            case 2:
                // Any what other than 4096 is consumed without action.
                BleScanManager bleScanManager = (BleScanManager) this.target;
                bleScanManager.getClass();
                if (4096 == message.what) {
                    // Stop the scan only if it is still running.
                    if (!bleScanManager.isScanning()) {
                        // Returning false while no scan is running hands the message to the
                        // Handler's own handleMessage.
                        return false;
                    }
                    bleScanManager.stopScan();
                }
                return true;
            case 3:
                ConnectionManager connectionManager = (ConnectionManager) this.target;
                connectionManager.getClass();
                // The 28674 and 28673 checks are independent. A 28674 message clears pendingSwitch
                // before the notice is sent, then fails the 28673 test and returns true. A 28674
                // that arrives when no switch is pending does nothing.
                if (message.what == 28674 && connectionManager.pendingSwitch != null) {
                    // The device switch did not finish in time: the target is reported disconnected.
                    BluetoothDevice target = (BluetoothDevice) connectionManager.pendingSwitch.toDevice;
                    connectionManager.pendingSwitch = null;
                    connectionManager.notifyConnectionStatus(target, 0);
                }
                if (message.what != 28673) {
                    return true;
                }
                Object reconnectObj = message.obj;
                if (!(reconnectObj instanceof BluetoothDevice)) {
                    return false;
                }
                BluetoothDevice reconnectDevice = (BluetoothDevice) reconnectObj;
                // arg1 carries the connect way and is passed unchanged to connectWithType.
                int connectWay = message.arg1;
                BluetoothLogger.log(connectionManager.tag, "MSG_RECONNECT_DEVICE", "device : " + connectionManager.getConnectState(reconnectDevice, true) + ", connectWay = " + connectWay);
                connectionManager.connectWithType(reconnectDevice, connectWay);
                return true;
            case 4:
                SppConnectionManager sppManager = (SppConnectionManager) this.target;
                sppManager.getClass();
                int sessionWhat = message.what;
                String sessionTag = sppManager.tag;
                // 20480, the SPP connect timeout. The uuid is read from the data bundle under the
                // key "uuid". If it is missing, the serial port service uuid is used. The SPP link
                // is disconnected with 0 only if tryReconnect reports failure.
                if (sessionWhat == 20480) {
                    Object obj = message.obj;
                    if (!(obj instanceof BluetoothDevice)) {
                        return false;
                    }
                    BluetoothDevice device = (BluetoothDevice) obj;
                    if (message.getData() != null) {
                        uuid = (UUID) message.getData().getSerializable("uuid");
                    }
                    if (uuid == null) {
                        uuid = BluetoothUuids.SERIAL_PORT_SERVICE;
                    }
                    BluetoothLogger.log(sessionTag, "MSG_CONNECT_SPP_TIMEOUT", "device : " + sppManager.getConnectState(device, true) + ", uuid = " + uuid);
                    if (!sppManager.tryReconnect(device, uuid)) {
                        sppManager.disconnectSpp(device, uuid, 0);
                    }
                    return true;
                } else if (sessionWhat == 20481) {
                    // 20481 reports an SPP disconnect, with the same uuid fallback as the timeout
                    // case.
                    Object obj = message.obj;
                    if (!(obj instanceof BluetoothDevice)) {
                        return false;
                    }
                    BluetoothDevice device = (BluetoothDevice) obj;
                    if (message.getData() != null) {
                        uuid = (UUID) message.getData().getSerializable("uuid");
                    }
                    sppManager.notifySppDisconnect(device, uuid == null ? BluetoothUuids.SERIAL_PORT_SERVICE : uuid);
                    return true;
                } else if (sessionWhat != 20482) {
                    return true;
                } else {
                    // 20482, the SPP reconnect. Its parameters come from the device's UuidState,
                    // or from the global connectOption when there is none. On failure, the
                    // disconnect uses the uuid carried by those same parameters.
                    Object obj = message.obj;
                    if (!(obj instanceof BluetoothDevice)) {
                        return false;
                    }
                    BluetoothDevice device = (BluetoothDevice) obj;
                    UuidState uuidState = sppManager.getUuidState(device);
                    ClassicConnectParam connectParam = uuidState == null ? BleGlobals.option.connectOption : uuidState.connectParam;
                    BluetoothLogger.log(sessionTag, "MSG_RECONNECT_SPP", "device : " + sppManager.getConnectState(device, true));
                    if (!sppManager.reconnectWith(device, connectParam)) {
                        sppManager.disconnectSpp(device, connectParam.getUuid(), 0);
                    }
                    return true;
                }
            case 5:
                BleTaskThread bleTaskThread = (BleTaskThread) this.target;
                bleTaskThread.getClass();
                // 8193: a bond job got no answer in time; it fails and the worker moves on.
                if (8193 == message.what) {
                    // The current task is read as a PairTask. Failure code 4 is reported with its
                    // text from TaggedPayload.errorDescription(4) only when both the task and its
                    // callback exist. wakeWaiters runs in every case.
                    PairTask task = (PairTask) bleTaskThread.currentTask;
                    if (task != null && task.callback != null) {
                        task.callback.reportFailure(4, TaggedPayload.errorDescription(4));
                    }
                    bleTaskThread.wakeWaiters();
                    return true;
                }
                // 26433 unlocks the worker only if it is locked and still has queued jobs.
                // Otherwise the message is consumed with no effect, as is any other code.
                if (26433 == message.what && bleTaskThread.locked && !bleTaskThread.queue.isEmpty()) {
                    BluetoothLogger.log("a", "MSG_CHECK_QUEUE", "size ---> " + bleTaskThread.queue.size());
                    bleTaskThread.unlock();
                    return true;
                }
                return true;
            case 6:
                // Reconnect jobs: 41216 is the overall timeout and stops the task with 9. 41217 is
                // one reconnect attempt. Any other what is a per-task timeout whose obj is the
                // device address; it removes that task with 9 and is ignored if obj is not a
                // String.
                ConnectManager connectManager = (ConnectManager) this.target;
                connectManager.getClass();
                int reconnectWhat = message.what;
                String connectTag = connectManager.tag;
                if (reconnectWhat != 41216) {
                    if (reconnectWhat != 41217) {
                        Object obj = message.obj;
                        if (obj instanceof String) {
                            String address = (String) obj;
                            BluetoothLogger.log(connectTag, "Task_TIMEOUT", "address : " + address);
                            connectManager.removeTask(9, address);
                        }
                        return true;
                    }
                    BluetoothLogger.log(connectTag, "MSG_RECONNECT_DEVICE", "");
                    // An attempt runs only while the manager is running, and the checks go in this
                    // order. Bluetooth off stops with 2. An already connected device stops with 0.
                    // A session in state 2 does nothing. A device still connecting over GATT or
                    // SPP stops with 7. Only after all these is the session set to state 1 and a
                    // connect tried.
                    if (connectManager.running) {
                        if (!BluetoothUtils.isBluetoothEnabled()) {
                            connectManager.stopTask(2);
                        } else if (connectManager.connectionManager.getConnectedDevice() != null) {
                            connectManager.stopTask(0);
                        } else if (((ConnectSession) connectManager.state).state != 2) {
                            ConnectionManager connectionManager2 = connectManager.connectionManager;
                            if (connectionManager2.gattManager.getConnectingDevice() != null || connectionManager2.sppManager.getConnectingDevice() != null) {
                                BluetoothDevice connectingDevice = connectionManager2.gattManager.getConnectingDevice();
                                // The GATT connecting device is preferred for the log; the SPP one
                                // is used only when GATT has none.
                                BluetoothDevice device = connectingDevice == null ? connectionManager2.sppManager.getConnectingDevice() : connectingDevice;
                                BluetoothLogger.warn(connectTag, "tryToReconnectDevice", "Device(" + device + ") is connecting. Stop Reconnect task.");
                                connectManager.stopTask(7);
                            } else {
                                ((ConnectSession) connectManager.state).state = 1;
                                ArrayList<BluetoothDevice> connectedDevices = BluetoothUtils.getConnectedDevices(BleGlobals.appContext);
                                if (!connectedDevices.isEmpty()) {
                                    // Look for a history entry that the system already holds connected.
                                    for (ConnectTask entry : ((ConnectSession) connectManager.state).tasks) {
                                        for (BluetoothDevice connected : connectedDevices) {
                                            if (connected != null && connected.getAddress() != null && connected.getAddress().equals(entry.address)) {
                                                deviceEntry = entry;
                                                break;
                                            }
                                        }
                                        if (deviceEntry != null) {
                                            break;
                                        }
                                    }
                                }
                                if (deviceEntry != null) {
                                    String entryDesc = deviceEntry.toString();
                                    BluetoothLogger.log(connectTag, "reconnectDeviceBySystem", entryDesc);
                                    // When a history entry is already held by the system, it is
                                    // connected directly and no scan is started.
                                    connectManager.executeConnect(deviceEntry);
                                } else {
                                    ConnectionManager connectionManager3 = connectManager.connectionManager;
                                    boolean scanOk;
                                    // If a scan is already running, this attempt only stops it,
                                    // and scanOk records whether stopping worked. No new scan
                                    // starts in this round; a later retry can start one.
                                    if (connectionManager3.scanner.isScanning()) {
                                        BluetoothLogger.log(connectTag, "scanTargetDevice", "Searching for devices, try stopping the search.");
                                        scanOk = connectionManager3.scanner.stopScan();
                                    } else {
                                        byte scanFlag = 0;
                                        // The flag sets bit number way for each task. Because
                                        // scanFlag is a byte, the compound assignment narrows the
                                        // result, so bits at 8 and above are lost. For example,
                                        // ways 1 and 2 give 2 | 4 = 6.
                                        for (ConnectTask entry : ((ConnectSession) connectManager.state).tasks) {
                                            scanFlag |= 1 << entry.way;
                                        }
                                        // The same value fills both format slots so it prints in
                                        // decimal and hex, e.g. "scanFlag : 6(0x6)".
                                        Object[] args = {scanFlag, scanFlag};
                                        BluetoothLogger.log(connectTag, "scanTargetDevice", String.format(Locale.ENGLISH, "scanFlag : %d(0x%X)", args));
                                        // A zero flag, from an empty task list or from only
                                        // shifted-out bits, starts no scan and counts as a failed
                                        // attempt below.
                                        if (scanFlag == 0) {
                                            scanOk = false;
                                        } else {
                                            String scanPrefix;
                                            // The listed values are exactly the non-zero sets of
                                            // bits 1 to 3 with bit 0 clear, and they choose scan
                                            // type 1. Any flag with bit 0 or a bit above 3 set
                                            // chooses type 0. For example, 6 gives type 1, while 1
                                            // or 3 gives type 0. Both calls use a 16000 duration;
                                            // the int form is widened to long.
                                            if (scanFlag == 2 || scanFlag == 4 || scanFlag == 8 || scanFlag == 6 || scanFlag == 10 || scanFlag == 12 || scanFlag == 14) {
                                                scanOk = connectionManager3.scanner.startScanByType(1, 16000L);
                                                scanPrefix = "startDeviceScan : ";
                                            } else {
                                                scanOk = connectionManager3.scanner.startScanByType(0, 16000);
                                                scanPrefix = "startBLEScan : ";
                                            }
                                            StringHelper.logResult(scanPrefix, scanOk, connectTag, "scanTargetDevice");
                                        }
                                    }
                                    // A successful scan or stop schedules nothing here. A failure
                                    // increments retryCount, and the task stops with 14 only when
                                    // the count strictly exceeds retryLimit. With a limit of 3,
                                    // failures 1 to 3 retry and the fourth stops.
                                    if (!scanOk) {
                                        ConnectSession session = (ConnectSession) connectManager.state;
                                        int retryCount = session.retryCount + 1;
                                        session.retryCount = retryCount;
                                        if (retryCount > session.retryLimit) {
                                            i = 1;
                                        }
                                        if (i != 0) {
                                            connectManager.stopTask(14);
                                        } else {
                                            BluetoothLogger.log(connectTag, "retryReconnectDevice", ">>>>>>>");
                                            Handler handler = connectManager.handler;
                                            // Pending 41217 messages are removed before the new
                                            // one is posted 2000 ms later, so at most one retry is
                                            // queued at a time.
                                            handler.removeMessages(41217);
                                            handler.sendEmptyMessageDelayed(41217, 2000L);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    BluetoothLogger.log(connectTag, "MSG_RECONNECT_DEVICE_TIMEOUT", "");
                    connectManager.stopTask(9);
                }
                return true;
            case 7:
                ConnectManager connectManager2 = (ConnectManager) this.target;
                connectManager2.getClass();
                int removeWhat = message.what;
                String removeTag = connectManager2.tag;
                // 40961, the history-removal timeout, resets the task with 9. 40962, the
                // device-delete timeout, moves removal to the next status for the device in obj
                // and is skipped if obj is not a BluetoothDevice. Other codes are ignored, and the
                // branch always returns true.
                if (40961 == removeWhat) {
                    BluetoothLogger.warn(removeTag, "MSG_REMOVE_HISTORY_TIMEOUT", "");
                    connectManager2.resetTask(9);
                } else if (40962 == removeWhat) {
                    Object obj = message.obj;
                    if (obj instanceof BluetoothDevice) {
                        BluetoothDevice device = (BluetoothDevice) obj;
                        BluetoothLogger.log(removeTag, "MSG_DELETE_DEVICE_TIMEOUT", "device : " + device);
                        connectManager2.nextRemoveStatus(device);
                    }
                }
                return true;
            case 8:
                app.event.ListenerSet listenerSet = (app.event.ListenerSet) this.target;
                IterationFinishedEvent iterationFinishedEvent = listenerSet.iterationFinishedEvent;
                iterationFinishedEvent.getClass();
                // For each listener not released whose flags wait, the flags builder is replaced
                // before the event. This means flags added during the event go to a fresh
                // builder, and the wait is cleared.
                for (app.event.ListenerHolder holder : listenerSet.listeners) {
                    if (!holder.released && holder.needsIterationFinishedEvent) {
                        FlagSet flags = holder.flagsBuilder.build();
                        holder.flagsBuilder = new FlagSet.Builder();
                        holder.needsIterationFinishedEvent = false;
                        // The listener receives the flags built before the reset, that is,
                        // everything gathered since its last event.
                        iterationFinishedEvent.invoke(holder.listener, flags);
                    }
                    // The check runs after every listener, including the first, so one pass
                    // handles at least one listener. The rest wait for the queued message 1.
                    SystemHandlerWrapper handlerWrapper = listenerSet.handler;
                    handlerWrapper.getClass();
                    // A newer iteration is already queued; let it continue.
                    if (handlerWrapper.handler.hasMessages(1)) {
                        break;
                    }
                }
                // The iteration message is always reported as consumed, even when the loop stopped
                // early.
                return true;
            case 9:
                app.event.ActionRouter actionRouter = (app.event.ActionRouter) this.target;
                actionRouter.getClass();
                int actionWhat = message.what;
                // Codes 1 to 4 each run one of four stored Runnables. Unlike most branches, any
                // other code returns false, so the Handler's own handleMessage gets it.
                if (actionWhat != 1) {
                    if (actionWhat != 2) {
                        if (actionWhat != 3) {
                            if (actionWhat != 4) {
                                return false;
                            }
                            actionRouter.fourthAction.run();
                            return true;
                        }
                        actionRouter.thirdAction.run();
                        return true;
                    }
                    actionRouter.secondAction.run();
                    return true;
                }
                actionRouter.firstAction.run();
                return true;
            case 10:
                // Types 10 to 12 pass the message to the task class's static handleMessage and
                // return its result unchanged.
                return TransferTask.handleMessage((TransferTask) this.target, message);
            case 11:
                return ReadLogcatTask.handleMessage((ReadLogcatTask) this.target, message);
            case 12:
                return NfcSyncTask.handleMessage((NfcSyncTask) this.target, message);
            default:
                // Every type above 12 treats target as a TransformerInternal.
                TransformerInternal transformerInternal = (TransformerInternal) this.target;
                // After release, every message except 4, the end request, is consumed without any
                // work.
                if (transformerInternal.released && message.what != 4) {
                    return true;
                }
                try {
                    int what = message.what;
                    if (what == 1) {
                        // What 1 starts every sequence asset loader in list order, using i from 0
                        // as the index. If a start throws, the remaining loaders are not started
                        // and the catch blocks below end the export.
                        while (true) {
                            ArrayList tasks = transformerInternal.sequenceAssetLoaders;
                            if (i >= tasks.size()) {
                                return true;
                            }
                            ((AssetLoader) tasks.get(i)).start();
                            i++;
                        }
                    } else if (what != 2) {
                        if (what != 3) {
                            if (what != 4) {
                                return false;
                            }
                            // If obj is not an ExportException, the cast throws. That is caught below
                            // and reported as code 2.
                            transformerInternal.endInternal(message.arg1, (ExportException) message.obj);
                            return true;
                        }
                        // What 3 drains the collected exporters. Resetting drainExportersCalled is
                        // left to drainExportersInternal; this branch does not touch it.
                        transformerInternal.drainExportersInternal();
                        return true;
                    } else {
                        // Exporters pile up until what 3 runs. drainExportersCalled makes sure several
                        // exporters queued before then cause only one sendEmptyMessage(3).
                        SampleExporter sampleExporter = (SampleExporter) message.obj;
                        transformerInternal.sampleExporters.add(sampleExporter);
                        if (!transformerInternal.drainExportersCalled) {
                            transformerInternal.internalHandler.sendEmptyMessage(3);
                            transformerInternal.drainExportersCalled = true;
                        }
                        return true;
                    }
                } catch (ExportException e) {
                    // An ExportException thrown by any step ends the export with code 2 and is
                    // passed on unchanged.
                    transformerInternal.endInternal(2, e);
                } catch (RuntimeException e) {
                    // Any other RuntimeException, including a failed cast of obj, is wrapped by
                    // createForUnexpected and ends the export with code 2. Both catch paths fall
                    // through to return true, so the failed message still counts as consumed.
                    transformerInternal.endInternal(2, ExportException.createForUnexpected(e));
                }
                return true;
        }
    }
}
