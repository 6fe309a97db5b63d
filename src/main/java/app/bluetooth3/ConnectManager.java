/*
 * Runs one of two Bluetooth jobs on a main-looper Handler, and the constructor decides which. With
 * a list of ConnectTasks, state is a ConnectSession: the connect mode tries to reach any listed
 * device, re-arms per-task messages and the session-wide message 41216 when an attempt fails, and
 * ends through removeTask or stopTask. With a DeviceRecord, state is a ConnectState, and the
 * remove mode runs two nested four-step cycles. nextState walks head through the device, the
 * mapped device and the history entry. For each device, nextRemoveStatus walks size through
 * disconnect, profile disconnect and unpair. A step that starts asynchronous work arms a 10-second
 * message 40962 and returns. Both modes unregister connectionListener when they finish. Calling a
 * method of the other mode fails its cast with ClassCastException.
 */
package app.bluetooth3;

import sqlite.SupportSQLiteStatement;

import app.bluetooth2.BleGlobals;
import app.bluetooth2.ConnectionManager;
import app.bluetooth2.PairResultCallback;
import app.bluetooth2.DisconnectAction;
import app.bluetooth2.StringHelper;
import app.bluetooth2.MessageDispatcher;
import app.bluetooth2.PairManager;
import app.bluetooth2.ProfileConnector;

import app.bluetooth.callbacks.HistoryCallbackDispatcher;
import app.permission.PermissionUtils;
import app.dao.HistoryDao;
import app.dao.HistoryRecordAdapter;
import app.media2.TaggedPayload;
import app.bluetooth.DeviceHistoryManager;
import app.bluetooth.ReferenceReleaser;
import app.pair.PairTask;
import app.profile.DeviceProfileState;
import app.profile.ProfileStateListener;
import app.entity.DeviceRecord;
import app.runnable.DispatchRunnable;
import app.task.ConnectTask;
import app.util.BluetoothLogger;
import app.util.BluetoothUtils;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth_connect.data.BtConnectDatabase;
import com.jieli.bluetooth_connect.data.BtConnectDatabase_Impl;

import java.lang.reflect.Method;
import java.util.Map;

public final class ConnectManager {
    public final String tag = getClass().getSimpleName();

    /**
     * executeConnect acts only while this is true; stopTask and resetTask post their completion
     * runnable only on the call that changes it from true to false.
     */
    public volatile boolean running;
    public BtCallbackAdapter connectionListener;
    public ConnectionManager connectionManager;
    /**
     * Holds a ConnectSession in connect mode or a ConnectState wrapper in remove mode, and each
     * method casts it to the type of its own mode.
     */
    public Object state;
    /**
     * Completion target: CallbackTask calls clearRefAlt on it, and resetTask calls clearRef or
     * clearRefAlt on it directly when there is no handler.
     */
    public ReferenceReleaser callback;
    /**
     * Main-looper handler whose messages are handled by a MessageDispatcher bound to this manager;
     * every timer in this class is a delayed message on it.
     */
    public Handler handler;

    public ConnectManager() {
    }

    /**
     * Builds connect mode; executeConnect, findTask, removeTask and stopTask all work on the
     * ConnectSession created here.
     */
    public ConnectManager(ConnectTask... tasks) {
        this();
        handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(6, this));
        connectionListener = new BtCallbackAdapter(0, this);
        connectionManager = ConnectionManager.getInstance();
        state = new ConnectSession(tasks);
    }

    /**
     * Builds remove mode around historyRecord; nextState, nextRemoveStatus, removeHistory and
     * resetTask work on the wrapper created here, whose head and size start at 0.
     */
    public ConnectManager(DeviceRecord historyRecord) {
        this();
        handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(7, this));
        connectionListener = new BtCallbackAdapter(1, this);
        state = new ConnectState(historyRecord);
        connectionManager = ConnectionManager.getInstance();
    }

    /**
     * Starts connecting one task's device unless the manager is not running or an attempt is
     * already in progress (session state 2). On success it returns with state still 2, the task's
     * message and 41216 cancelled, and 41216 not re-armed.
     */
    public void executeConnect(ConnectTask task) {
        if (!running || ((ConnectSession) state).state == 2) return;
        // 1. 启动连接任务
        String address = task.address;
        BluetoothDevice device = BluetoothUtils.getRemoteDevice(BleGlobals.appContext, address);
        // Remaining session time: a 30000 ms timeout started 12000 ms ago leaves 18000 ms, which
        // is stored as nextDelay and, on failure, used to re-arm 41216.
        long timeout = ((ConnectSession) state).timeout - (PermissionUtils.elapsedMillis() - ((ConnectSession) state).startTime);
        ((ConnectSession) state).state = 2;
        ((ConnectSession) state).device = device;
        ((ConnectSession) state).nextDelay = timeout;
        // The task's own message is keyed by task.hashCode(); both it and 41216 are cancelled
        // before the attempt, so neither fires while the device is connecting.
        handler.removeMessages(task.hashCode());
        handler.removeMessages(41216);
        connectionManager.scanner.stopScan();
        BluetoothLogger.info(tag, "executeConnectTask", "try to connect device. " + device + ", way : " + task.way);
        // A false return means the attempt did not start; the session drops back to state 0 so a
        // later executeConnect is not blocked by the state 2 check.
        if (!connectionManager.connectWithType(device, task.way)) {
            BluetoothLogger.info(tag, "executeConnectTask", "Failed to connect device.");
            ((ConnectSession) state).state = 0;
            ((ConnectSession) state).device = null;
            // Task budget left: with task.timeout 20000 and a timestamp 8000 ms ago, time is
            // 12000, so the task is rescheduled in 12000 ms with its timestamp reset to now and
            // its timeout set to 12000; at zero or below it is not rescheduled.
            long time = PermissionUtils.elapsedMillis() - task.timestamp;
            time = task.timeout - time;
            if (time > 0) {
                task.timestamp = PermissionUtils.elapsedMillis();
                task.timeout = time;
                handler.sendMessageDelayed(handler.obtainMessage(task.hashCode(), task.address), time);
            }
            // The session timer restarts from now with the remaining time, so startTime and
            // timeout give the right value at the next subtraction above.
            if (timeout > 0) {
                ((ConnectSession) state).timeout = timeout;
                ((ConnectSession) state).startTime = PermissionUtils.elapsedMillis();
                handler.removeMessages(41216);
                handler.sendEmptyMessageDelayed(41216, timeout);
            }
            // Removing first leaves at most one 41217 message queued before it is sent with no
            // delay.
            handler.removeMessages(41217);
            handler.sendEmptyMessage(41217);
            return;
        }
    }

    /**
     * Returns the first task whose address historyManager.isSameDevice treats as the same device
     * as address, or null when none matches or the list is empty.
     */
    public ConnectTask findTask(String address) {
        for (ConnectTask task : ((ConnectSession) state).tasks) {
            String taskAddress = task.address;
            // XXX 这里是否需要处理空地址? 排除静态地址的问题?
            if (connectionManager.historyManager.isSameDevice(taskAddress, address)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Advances the per-device removal step kept in size and clears the awaited device in values. A
     * step with work to do records the device in values, arms 40962 with it for 10 seconds and
     * returns. A step with nothing to do recurses to the next step, so a device that is unlinked,
     * has no profile connection and cannot be unpaired goes straight through to nextState(0).
     */
    public void nextRemoveStatus(BluetoothDevice device) {
        // Cycles 1 disconnect, 2 profile disconnect, 3 unpair, 0 done; nextState sets size to 0
        // first, so each device starts at step 1.
        int removeStatus = (((ConnectState) state).size + 1) % 4;
        ((ConnectState) state).size = removeStatus;
        ((ConnectState) state).values = null;

        String status;
        switch (removeStatus) {
            case 0:
                status = "STATUS_NONE(0)";
                break;

            case 1:
                status = "STATUS_DISCONNECT_TRANSFER(1)";
                break;

            case 2:
                status = "STATUS_DISCONNECT_CLASSIC(2)";
                break;

            case 3:
                status = "STATUS_UNBOUND_DEVICE(3)";
                break;

            default:
                status = StringHelper.surround(removeStatus, "Unknown State(", ")");
                break;
        }
        BluetoothLogger.info(tag, "nextRemoveStatus", "removeStatus : " + status);
        // Cancels the previous step's guard. A step that arms 40962 and then falls through to the
        // next step therefore leaves no stale message.
        handler.removeMessages(40962);
        switch (removeStatus) {
            case 1: {
                // Only a connected device gets disconnectDevice; otherwise the step is skipped by
                // recursing.
                if (connectionManager.isConnected(device)) {
                    handler.sendMessageDelayed(handler.obtainMessage(40962, device), 10 * 1000L);
                    ((ConnectState) state).values = device;
                    connectionManager.disconnectDevice(device);
                    return;
                }
                nextRemoveStatus(device);
            }
            break;

            case 2: {
                //断开profile
                ProfileConnector profileConnector = connectionManager.profileConnector;
                int a2dpState = profileConnector.getA2dpState(device);

                // Holds the A2DP state if A2DP is connected and the HFP state otherwise, so the
                // test below passes when either profile is connected.
                int hfpState = a2dpState != BluetoothProfile.STATE_CONNECTED ?
                        profileConnector.getHfpState(device) : a2dpState;
                if(hfpState == BluetoothProfile.STATE_CONNECTED){
                    handler.sendMessageDelayed(handler.obtainMessage(40962, device), 10 * 1000L);
                    ((ConnectState) state).values = device;
                    boolean disconnecting = false;
                    // When checkDevice returns true, disconnecting stays false and the step falls
                    // through to unpairing.
                    if (!profileConnector.checkDevice(device, false, "disconnectByProfiles")) {
                        String deviceInfo = "device : " + profileConnector.getConnectState(device, true);
                        String connectorTag = profileConnector.tag;
                        BluetoothLogger.info(connectorTag, "disconnectByProfiles", deviceInfo);
                        int a2dpCurrent = profileConnector.getA2dpState(device);
                        Handler connectorHandler = profileConnector.handler;
                        Map deviceStates = profileConnector.deviceStates;
                        boolean result;
                        // A2DP and HFP are handled in turn. result ends as the HFP outcome when
                        // HFP was connected, otherwise the A2DP outcome, or false if neither
                        // branch ran.
                        if (a2dpCurrent == BluetoothProfile.STATE_CONNECTED) {
                            // register a state entry for the device if there is none yet
                            if (profileConnector.findDeviceState(device) == null) {
                                ProfileStateListener listener = BleGlobals.option.profileListener;
                                if (profileConnector.findDeviceState(device) == null) {
                                    DeviceProfileState profileState = new DeviceProfileState(device, listener);
                                    int current = profileConnector.getA2dpState(device);
                                    profileState.state = current != BluetoothProfile.STATE_CONNECTED ?
                                            profileConnector.getHfpState(device) : current;
                                    deviceStates.put(device.getAddress(), profileState);
                                }
                            }
                            if (!profileConnector.checkA2dpBlocked(device, "disconnectFromA2dp")) {
                                int a2dpNow = profileConnector.getA2dpState(device);
                                BluetoothLogger.info(connectorTag, "disconnectFromA2dp", "a2dpState : ".concat(BluetoothUtils.profileStateName(a2dpNow)));
                                // CONNECTING counts as failure. DISCONNECTED or DISCONNECTING
                                // posts a DisconnectAction with 2 after 100 ms and counts as
                                // success. Only CONNECTED calls disconnect directly.
                                if (a2dpNow == BluetoothProfile.STATE_CONNECTING) {
                                    result = false;
                                } else if (a2dpNow != BluetoothProfile.STATE_CONNECTED) {
                                    connectorHandler.postDelayed(new DisconnectAction(profileConnector, device, 2), 100L);
                                    result = true;
                                } else {
                                    Context context = BleGlobals.appContext;
                                    BluetoothA2dp a2dp = profileConnector.a2dp;
                                    // The reflective call needs the A2DP proxy, a device and
                                    // connect permission; if any is missing, the call returns a
                                    // non-Boolean or it throws, the result is false.
                                    if (a2dp != null && device != null && PermissionUtils.hasConnectPermission(context)) {
                                        try {
                                            // BluetoothA2dp.disconnect is hidden, so it is called by reflection
                                            Method method = a2dp.getClass().getMethod("disconnect", BluetoothDevice.class);
                                            method.setAccessible(true);
                                            Object ret = method.invoke(a2dp, device);
                                            if (ret instanceof Boolean) {
                                                result = (Boolean) ret;
                                            } else {
                                                result = false;
                                            }
                                        } catch (Exception e) {
                                            BluetoothLogger.error("disconnectDeviceA2dp", "Exception : " + e);
                                            result = false;
                                        }
                                    } else {
                                        result = false;
                                    }
                                    StringHelper.logResult("disconnectDeviceA2dp : ", result, connectorTag, "disconnectFromA2dp");
                                }
                            } else {
                                result = false;
                            }
                            StringHelper.logResult("disconnectFromA2dp : ", result, connectorTag, "disconnectByProfiles");
                        } else {
                            result = false;
                        }
                        // Same sequence as A2DP, using the headset proxy and DisconnectAction code
                        // 0.
                        int hfpCurrent = profileConnector.getHfpState(device);
                        if (hfpCurrent == BluetoothProfile.STATE_CONNECTED) {
                            // register a state entry for the device if there is none yet
                            if (profileConnector.findDeviceState(device) == null) {
                                ProfileStateListener listener = BleGlobals.option.profileListener;
                                if (profileConnector.findDeviceState(device) == null) {
                                    DeviceProfileState profileState = new DeviceProfileState(device, listener);
                                    int current = profileConnector.getA2dpState(device);
                                    profileState.state = current != BluetoothProfile.STATE_CONNECTED ?
                                            profileConnector.getHfpState(device) : current;
                                    deviceStates.put(device.getAddress(), profileState);
                                }
                            }
                            if (!profileConnector.checkHfpBlocked(device, "disconnectFromHfp")) {
                                int hfpNow = profileConnector.getHfpState(device);
                                BluetoothLogger.info(connectorTag, "disconnectFromHfp", "hfpState : ".concat(BluetoothUtils.profileStateName(hfpNow)));
                                if (hfpNow == BluetoothProfile.STATE_CONNECTING) {
                                    result = false;
                                } else if (hfpNow != BluetoothProfile.STATE_CONNECTED) {
                                    connectorHandler.postDelayed(new DisconnectAction(profileConnector, device, 0), 100L);
                                    result = true;
                                } else {
                                    Context context = BleGlobals.appContext;
                                    BluetoothHeadset headset = profileConnector.headset;
                                    if (headset != null && device != null && PermissionUtils.hasConnectPermission(context)) {
                                        try {
                                            // BluetoothHeadset.disconnect is hidden, so it is called by reflection
                                            Method method = headset.getClass().getMethod("disconnect", BluetoothDevice.class);
                                            method.setAccessible(true);
                                            Object ret = method.invoke(headset, device);
                                            if (ret instanceof Boolean) {
                                                result = (Boolean) ret;
                                            } else {
                                                result = false;
                                            }
                                        } catch (Exception e) {
                                            BluetoothLogger.error("disconnectDeviceHfp", "Exception : " + e);
                                            result = false;
                                        }
                                    } else {
                                        result = false;
                                    }
                                    StringHelper.logResult("disconnectDeviceHfp : ", result, connectorTag, "disconnectFromHfp");
                                }
                            } else {
                                result = false;
                            }
                            StringHelper.logResult("disconnectFromHfp : ", result, connectorTag, "disconnectByProfiles");
                        }
                        // If both states read as disconnected, the connector is set to state 0 and
                        // the step waits. Otherwise, for example with A2DP connected and HFP
                        // disconnected, the A2DP reflective result decides.
                        if (a2dpCurrent == BluetoothProfile.STATE_DISCONNECTED && hfpCurrent == BluetoothProfile.STATE_DISCONNECTED) {
                            profileConnector.updateConnectionState(device, 0);
                            disconnecting = true;
                        } else {
                            disconnecting = result;
                        }
                    }
                    // True means a disconnect is under way, so the step waits for it instead of
                    // moving on to unpairing.
                    if (disconnecting) {
                        return;
                    }
                }
                nextRemoveStatus(device);
            }
            break;

            case 3: {
                PairManager bleManager = connectionManager.pairManager;
                // Unpairing is tried only when canUnpair allows it, and the step waits only if
                // submitTask accepts the PairTask with 1 and its PairResultCallback.
                if (bleManager.canUnpair(device)) {
                    //尝试解绑
                    handler.sendMessageDelayed(handler.obtainMessage(40962, device), 10 * 1000L);
                    ((ConnectState) state).values = device;
                    boolean unpairing = false;
                    if (!bleManager.checkDevice(device, false, "tryToUnPair")) {
                        PairTask pairTask = new PairTask(device, 1);
                        pairTask.callback = new PairResultCallback(bleManager, device, 1);
                        unpairing = bleManager.submitTask(pairTask);
                    }
                    if (unpairing) {
                        return;
                    }
                }
                nextRemoveStatus(device);
            }
            break;

            // After step 3 the device is done, and control passes to the outer cycle with reason
            // 0.
            case 0:
            default: {
                nextState(0);
            }
            break;
        }
    }

    //删除下一个设备或者回调
    public void nextState(int code) {
        // Advances the outer removal step in head: 1 removes the record's device, 2 its mapped
        // device, 3 its history entry, and 0 finishes through resetTask. Trace from head 0: step 1
        // runs nextRemoveStatus, whose cycle ends in nextState(0). Step 2 does the same. Step 3
        // calls removeHistory(0), which calls nextState(0), wrapping head to 0 and calling
        // resetTask(0). A step with no device to act on recurses with the same code.
        DeviceRecord historyLog = (DeviceRecord) ((ConnectState) this.state).data;
        int state = (((ConnectState) this.state).head + 1) % 4; // 更新连接状态

        ((ConnectState) this.state).head = state;
        String status;
        switch (state) {
            case 0:
                status = "STATE_IDLE(0)";
                break;

            case 1:
                status = "STATE_REMOVE_DEVICE(1)";
                break;

            case 2:
                status = "STATE_REMOVE_MAPPED_DEVICE(2)";
                break;

            case 3:
                status = "STATE_REMOVE_HISTORY(3)";
                break;

            default:
                status = StringHelper.surround(state, "Unknown State(", ")");
                break;
        }
        BluetoothLogger.info(tag, "nextState", "state : " + status + ", reason : " + code);
        switch (state) {
            case 1: {
                String addr = historyLog.address;
                // A device that cannot be resolved skips straight to the mapped-device step.
                BluetoothDevice device = BluetoothUtils.getRemoteDevice(BleGlobals.appContext, addr);
                if (device == null) {
                    nextState(code); // 递归
                    return;
                }

                ((ConnectState) this.state).size = 0;
                nextRemoveStatus(device);
            }
            break;

            case 2: {
                // When the mapped address equals the address, this step would repeat step 1 on the
                // same device, so it is skipped.
                if (historyLog.address.equals(historyLog.mappedAddress)) {
                    BluetoothLogger.info(tag, "nextState", "Same address, skip processing");
                    nextState(code); // 递归
                    return;
                }

                String addr = historyLog.mappedAddress;
                BluetoothDevice device = BluetoothUtils.getRemoteDevice(BleGlobals.appContext, addr);
                if (device == null) {
                    nextState(code); // 递归
                    return;
                }

                ((ConnectState) this.state).size = 0;
                nextRemoveStatus(device);
            }
            break;

            case 3: {
                removeHistory(0);
            }
            break;

            case 0:
            default: {
                // Ends the run with the reason carried in code.
                resetTask(code);
            }
            break;
        }
    }

    /**
     * Deletes the record from the history database, notifies the history callbacks, then advances
     * to the next outer step. It does nothing unless head is 3, so a call at any other step
     * neither deletes nor advances. A null record skips the delete but still advances.
     */
    public void removeHistory(int code) {
        if (((ConnectState) state).head != 3) return;
        DeviceHistoryManager instance = DeviceHistoryManager.getInstance();
        DeviceRecord historyLog = (DeviceRecord) ((ConnectState) state).data;
        if (historyLog != null) {
            HistoryDao deviceDao = ((BtConnectDatabase) instance.database).historyDao();
            BtConnectDatabase db = (BtConnectDatabase_Impl) deviceDao.database;
            // setTransactionSuccessful() runs only if writing the statement did not throw;
            // endTransaction() runs in every case through the finally block.
            db.assertNotMainThread();
            db.beginTransaction();
            try {
                HistoryRecordAdapter adapter = deviceDao.deleteAdapter;
                // The inner finally returns the statement to the adapter even when the delete
                // throws. Such an exception also skips onRecordRemoved and nextState below.
                SupportSQLiteStatement statement = adapter.acquire();
                try {
                    adapter.bind(statement, historyLog);
                    statement.executeUpdateDelete();
                } finally {
                    adapter.release(statement);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            ((HistoryCallbackDispatcher) instance.callbacks).onRecordRemoved(historyLog);
        }

        nextState(code);
    }

    //删除下一个设备
    public void removeTask(int code, String macAddress) {
        // Drops the task that matches macAddress and cancels its per-task message, but only if the
        // list actually contained it. Once no tasks remain, it ends the session through stopTask
        // with code. An address with no matching task changes nothing.
        ConnectTask task = findTask(macAddress);
        if (task != null) {
            BluetoothLogger.info(tag, "removeTask", "address : " + macAddress + ", code = " + code);
            // remove the task
            if (((ConnectSession) state).tasks.remove(task)) {
                handler.removeMessages(task.hashCode());
            }
            // While other tasks remain, the session keeps running.
            if (!((ConnectSession) state).tasks.isEmpty()) {
                return;
            }
            stopTask(code);
        }
    }

    public void stopTask(int code) {
        // Ends connect mode by stopping the scan, clearing the tasks and session fields and
        // unregistering connectionListener. Code 0 is replaced by 10 before the description
        // lookup, so stopTask(0) logs and reports reason 10.
        if (code == 0) code = 10;
        String errorMsg = TaggedPayload.errorDescription(code);
        BluetoothLogger.info(tag, "stopTask", "reason : " + code + ", " + errorMsg);

        connectionManager.scanner.stopScan();
        ((ConnectSession) state).tasks.clear();
        ((ConnectSession) state).state = 0;
        ((ConnectSession) state).startTime = ((ConnectSession) state).timeout = 0L;
        ((ConnectSession) state).device = null;

        // A null token removes every pending message and runnable, including all per-task and
        // 41216 timers. The completion runnable is posted after this call, so it is not removed.
        handler.removeCallbacksAndMessages(null);
        ConnectionManager connectionManager = ConnectManager.this.connectionManager;
        BtCallbackAdapter adapter = connectionListener;
        connectionManager.callbackManager.removeItem(adapter);

        // The cleanup above runs on every call, but only the call that changes running from true
        // to false posts the CallbackTask, which calls clearRefAlt.
        if (!running) return;
        running = false;
        handler.post(new CallbackTask(this, code, errorMsg));
    }

    ///关闭
    public void resetTask(int code) {
        // Ends remove mode: head, size and values go back to 0 and null, and connectionListener is
        // unregistered. Note that the log label reads stopTask.
        String errorMsg = TaggedPayload.errorDescription(code);
        BluetoothLogger.info(tag, "stopTask", "reason : " + code + ", " + errorMsg);

        ((ConnectState) state).head = 0;
        ((ConnectState) state).size = 0;
        ((ConnectState) state).values = null;

        connectionManager.callbackManager.removeItem(connectionListener);
        // process special code first
        if (code == 13) {
            if (running) {
                running = false;
                if (handler != null) {
                    handler.post(new DispatchRunnable(4, this));
                } else if (callback != null) {
                    callback.clearRef();
                }
            }
        } else {
            if (running) {
                running = false;
                if (handler != null) {
                    handler.post(new CallbackTask(this, code, errorMsg));
                } else if (callback != null) {
                    callback.clearRefAlt();
                }
            }
        }
        // Cancelling the 10-second guard 40962 here keeps a pending step timer from firing after
        // the run has been reset.
        handler.removeMessages(40962);
        handler.removeMessages(40961);
    }
}
