/*
 * A Runnable that carries one deferred action, chosen by kind, against a target object, with an
 * int code and an extra payload. Kind 0 saves a device's history record to the database. Kinds 1
 * to 3 forward a device status to an event or callback manager. Kind 4 delivers a listener event
 * to each unreleased holder in a set. Kind 5 runs a scheduled reconnect only if its sequence still
 * matches, and other kinds dispatch a serializable payload through a notifier.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import app.bluetooth.callbacks.BaseEventManager;
import app.bluetooth.callbacks.DeviceRcspEventAction;
import app.bluetooth.callbacks.HistoryCallbackDispatcher;
import app.bluetooth2.BleGlobals;
import app.bluetooth2.BleConnectionManager;
import app.bluetooth2.ConnectionManager;
import app.bluetooth2.ProfileConnector;
import app.bluetooth2.StringHelper;

import sqlite.SupportSQLiteStatement;

import app.dao.HistoryDao;
import app.dao.HistoryRecordAdapter;

import app.util.BluetoothLogger;
import app.util.BluetoothUtils;

import androidx.media3.common.C;
import androidx.media3.common.util.ListenerSet;
import app.event.ListenerHolder;

import com.jieli.bluetooth_connect.data.BtConnectDatabase;
import com.jieli.bluetooth_connect.data.BtConnectDatabase_Impl;

import notify.Notifier;

import plugin.WatchManager;

import app.entity.DeviceRecord;

import java.io.Serializable;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DeviceTask implements Runnable {
    /**
     * Meaning depends on kind: connect way for 0, status for 1 to 3, flag for 4, sequence number
     * for 5, and dispatch code otherwise.
     */
    public final int code;
    public final int kind;
    public final Object target;

    public final Object extra;

    public DeviceTask(Object target, int code, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.extra = extra;
    }

    /**
     * Stores the same fields: the device goes into extra and connectWay into code.
     */
    public DeviceTask(Object target, BluetoothDevice device, int connectWay, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = device;
        this.code = connectWay;
    }

    @Override
    public void run() {
        boolean isAddRecord = false;
        Object extra = this.extra;
        int code = this.code;
        Object target = this.target;
        switch (this.kind) {
            // Saves a history record. A device with no stored record gets a new one; otherwise the
            // existing record is updated. A null device saves nothing.
            case 0: {
                DeviceHistoryManager manager = (DeviceHistoryManager) target;
                BluetoothDevice device = (BluetoothDevice) extra;
                DeviceRecord record;
                if (device == null) {
                    return;
                } else {
                    record = manager.getRecordByAddress(device.getAddress());
                }

                if (record == null) {
                    isAddRecord = true;
                }

                if (isAddRecord) {
                    record = new DeviceRecord();
                } else if (device.getAddress().equals(record.mappedAddress)) {
                    BluetoothLogger.log("e", "saveHistoryRecord", "Skip record.");
                    return;
                }

                // These fields are overwritten for new and existing records alike; code becomes
                // connectType.
                record.name = device.getName();
                record.address = device.getAddress();
                record.devType = device.getType();
                record.connectType = code;
                // onlineTime is the wall-clock time of this save.
                record.onlineTime = System.currentTimeMillis();
                String description = BluetoothUtils.describeDevice(BleGlobals.appContext, device, true);
                Locale locale = Locale.ENGLISH;
                BluetoothLogger.log("e", "saveHistoryRecord", "device : " + description + ", connectWay : " + code + ", isAddRecord = " + isAddRecord);
                if (isAddRecord) {
                    // New records are inserted directly through the DAO's insert adapter rather
                    // than through saveRecord.
                    DeviceHistoryManager.ensureInitialized();
                    HistoryDao provider = ((BtConnectDatabase) manager.database).historyDao();
                    BtConnectDatabase database = (BtConnectDatabase_Impl) provider.database;
                    // The insert must run off the main thread; this check comes before the
                    // transaction opens.
                    database.assertNotMainThread();
                    database.beginTransaction();
                    // Insert the new record inside a transaction
                    try {
                        HistoryRecordAdapter dao = provider.insertAdapter;
                        SupportSQLiteStatement statement = dao.acquire();
                        try {
                            dao.bind(statement, record);
                            statement.statement.executeInsert();
                        } finally {
                            // The statement is released even if the insert throws.
                            dao.release(statement);
                        }
                        // Marking success is what lets endTransaction commit. An exception skips
                        // this line, and the transaction is rolled back.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    ((HistoryCallbackDispatcher) manager.callbacks).onRecordAdded(record);
                } else {
                    // Existing records are handed to manager.saveRecord.
                    manager.saveRecord(record);
                }
                return;
            }
            case 1: {
                BaseEventManager eventManager = ((BleConnectionManager) target).eventManager;
                eventManager.postAction(new DeviceRcspEventAction((BluetoothDevice) extra, code, 0));
                return;
            }
            case 2:
                ((ProfileConnector) target).eventManager.onEdrStatus((BluetoothDevice) extra, code);
                return;
            case 3:
                ((ConnectionManager) target).callbackManager.onConnectionChanged((BluetoothDevice) extra, code);
                return;
            case 4:
                // Kind 4 treats target as a copy-on-write set, so the loop iterates over a
                // snapshot even if the set changes.
                for (ListenerHolder subscriber : (CopyOnWriteArraySet<ListenerHolder>) target) {
                    if (!subscriber.released) {
                        // C.INDEX_UNSET means there is no flag to record. Every unreleased holder
                        // is still marked as needing the iteration-finished event.
                        if (code != C.INDEX_UNSET) {
                            subscriber.flagsBuilder.add(code);
                        }
                        subscriber.needsIterationFinishedEvent = true;
                        ((ListenerSet.Event) extra).invoke(subscriber.listener);
                    }
                }
                return;
            case 5: {
                WatchManager watchManager = (WatchManager) target;
                // A requested manual disconnect cancels the pending reconnect, whatever its
                // sequence.
                if (watchManager.manualDisconnectRequested) {
                    watchManager.clearReconnectState("autoCanceledByManualDisconnect");
                } else {
                    int sequence = watchManager.manualDisconnectCount;
                    // A newer reconnect attempt was started after this one was scheduled
                    if (code != sequence) {
                        Log.d("JieliBluetoothPlugin",
                                StringHelper.concatWithInts("tryReconnectLastDevice: stale reconnect (seq ", code, " != ", sequence, "), abort"));
                        watchManager.clearReconnectState("autoCanceledByStaleSeq");
                    } else {
                        ConnectionManager connectionManager = watchManager.connectionManager;
                        // With no connection manager, nothing is connected and the reconnect state
                        // is left as it is.
                        if (connectionManager != null) {
                            connectionManager.connectWithType((BluetoothDevice) extra, 0);
                        }
                    }
                }
                return;
            }
            default:
                ((Notifier) target).dispatcher.dispatch(code, (Serializable) extra);
                return;
        }
    }
}
