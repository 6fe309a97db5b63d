/*
 * Routes Bluetooth adapter events (bond status, adapter on/off, device UUIDs, bond failure) to one
 * of several owner objects, with behaviour chosen by kind. Each public callback is a switch on
 * kind that casts target to that kind's owner type. Kind 3 forwards everything to the
 * ConnectionManager's callbackManager. Kind 2 and the default kind call connector or static
 * handler methods. Kinds 0 and 1 carry their own logic: starting a reconnect task for a history
 * record, and retrying a BLE bond that fails quickly.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.ParcelUuid;
import android.os.SystemClock;

import app.bluetooth2.BleConnectionManager;
import app.bluetooth2.ConnectionManager;
import app.bluetooth2.SppConnectionManager;
import app.bluetooth2.ProfileConnector;
import app.bluetooth3.BtCallbackAdapter;
import app.bluetooth3.CallbackTask;
import app.bluetooth3.ConnectManager;
import app.bluetooth3.ConnectState;
import app.media2.TaggedPayload;

import app.profile.DeviceProfileState;
import app.spp.UuidState;

import app.bluetooth.api.BluetoothCallback;

import app.util.BluetoothLogger;
import app.util.BluetoothUtils;

import app.permission.PermissionUtils;

import app.entity.DeviceRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * A single adapter for several owners, chosen by kind: 0 history manager, 1 BLE connection
 * manager, 2 profile connector, 3 connection manager, anything else SPP connection manager.
 */
public final class BluetoothCallbackAdapter implements BluetoothCallback {
    /**
     * Fixed at construction, and it must match the runtime type of target, because every case
     * casts target without checking it.
     */
    public final int kind;
    public final Object target;

    public BluetoothCallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void onStateChanged(boolean enabled, boolean changed) {
    }

    private final void onModeChanged(boolean enabled, boolean changed) {
    }

    private final void onUuidsFound(BluetoothDevice device, ParcelUuid[] uuids) {
    }

    private final void onUuidsRefreshed(BluetoothDevice device, ParcelUuid[] uuids) {
    }

    private final void onUuidsCleared(BluetoothDevice device, ParcelUuid[] uuids) {
    }

    private final void onBondRequest(BluetoothDevice device, TaggedPayload taggedPayload) {
    }

    @Override
    public final void onBondStatus(BluetoothDevice device, int status) {
        // Kind 0 acts only when the unbonded device has a stored history record. It then starts a
        // reconnect task through the owner's fallbackRoute slot.
        switch (kind) {
            case 0: {
                DeviceHistoryManager manager = (DeviceHistoryManager) this.target;
                DeviceRecord record = manager.getRecordByAddress(device.getAddress());
                if (record != null) {
                    // current is whatever task occupies the fallbackRoute slot; its state's data
                    // is the DeviceRecord that task is handling.
                    ConnectManager current = (ConnectManager) ((DeviceHistoryManager) this.target).fallbackRoute;
                    // Start a reconnect task when the unbonded device is not the one already being handled
                    if ((current == null ? true : !((DeviceRecord) ((ConnectState) current.state).data).address.equals(record.address)) && status == BluetoothDevice.BOND_NONE) {
                        DeviceHistoryManager owner = (DeviceHistoryManager) this.target;
                        DeviceRecord latest = owner.getRecordByAddress(record.address);
                        // Because fallbackRoute must still be null here, a task is created only
                        // when the slot is empty. A busy slot, even one holding a different
                        // address, leads to no action. The record is looked up again by address
                        // before use.
                        if (latest != null && (ConnectManager) owner.fallbackRoute == null) {
                            ConnectManager task = new ConnectManager(latest);
                            // The slot is filled before the task starts, so a later bond event
                            // sees it as busy. The kind-1 releaser nulls fallbackRoute again when
                            // it is invoked.
                            owner.fallbackRoute = task;
                            ReferenceReleaser releaser = new ReferenceReleaser(owner, 1);
                            // A task that already reports running is not started again. The slot
                            // is released at once and the state's head, size and values are reset.
                            if (task.running) {
                                BluetoothLogger.log(task.tag, "execute", "Task in progress.");
                                releaser.clearRefAlt();
                                ConnectState state = (ConnectState) task.state;
                                state.head = 0;
                                state.size = 0;
                                state.values = null;
                            } else {
                                // The releaser becomes the task's callback, linking the task back
                                // to the fallbackRoute slot it occupies.
                                task.callback = releaser;
                                ConnectionManager connectionManager = task.connectionManager;
                                BtCallbackAdapter callback = task.connectionListener;
                                // The task's connection listener is registered with the connection
                                // manager's callback manager before any state runs.
                                connectionManager.callbackManager.addUnique(callback);
                                // Message 40961 is queued on the task's handler 30000 ms ahead,
                                // before running is set.
                                task.handler.sendEmptyMessageDelayed(40961, 30000L);
                                Handler handler = task.handler;
                                task.running = true;
                                // Without a handler the CallbackTask post is skipped, but
                                // nextState(0) still runs.
                                if (handler != null) {
                                    handler.post(new CallbackTask(task));
                                }
                                // nextState(0) runs synchronously on the calling thread, while
                                // CallbackTask runs later on the handler.
                                task.nextState(0);
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                BleConnectionManager gattManager = (BleConnectionManager) this.target;
                // Only events for the device of the current bondTask are handled; all other
                // devices are ignored.
                if (gattManager.bondTask != null && BluetoothUtils.isSameDevice(gattManager.bondTask.device, device)) {
                    BluetoothLogger.log(gattManager.tag, "onBondStatus", "device : " + device + ", status : " + BluetoothUtils.bondStateName(status));
                    if (status == BluetoothDevice.BOND_NONE) {
                        long startTime = gattManager.bondTask.startTime;
                        long elapsed = 0L;
                        boolean started = startTime > 0L;
                        // With no recorded start time, sinceStart stays 0 and started is false, so
                        // the retry below is skipped.
                        long sinceStart = started ? PermissionUtils.elapsedMillis() - startTime : elapsed;
                        // Retry bonding when it failed shortly after it was started
                        if (started && sinceStart < 3000L && ++gattManager.bondTask.failedCount <= 2) {
                            // Blocks the calling thread for 300 ms before restarting the bond.
                            SystemClock.sleep(300L);
                            if (gattManager.startBond(device)) {
                                BluetoothLogger.log(gattManager.tag, "onBondStatus",
                                        "restart bond device. failedCount \uff1a " + gattManager.bondTask.failedCount);
                                return;
                            }
                        }
                        // Reached when no retry is allowed or startBond returned false, so the
                        // failure is reported as BOND_NONE.
                        gattManager.notifyBondStatus(device, BluetoothDevice.BOND_NONE);
                    } else {
                        // Bonding and bonded states are passed on unchanged.
                        gattManager.notifyBondStatus(device, status);
                    }
                }
                return;
            }
            case 2:
                ProfileConnector.handleBondStatus((ProfileConnector) this.target, device, status);
                return;
            case 3:
                ((ConnectionManager) this.target).callbackManager.onBondStatus(device, status);
                return;
            default:
                SppConnectionManager.handleBondStatus((SppConnectionManager) this.target, device, status);
                return;
        }
    }

    @Override
    public final void onAdapterStatus(boolean enabled, boolean changed) {
        // Kinds 2 and the default react only when the adapter turns off. Kind 3 forwards both
        // states, and kinds 0 and 1 ignore the event.
        switch (this.kind) {
            case 0:
            case 1:
                break;
            case 2:
                if (!enabled) {
                    ProfileConnector connector = (ProfileConnector) this.target;
                    // The target device is reset to state 0 first. Then every stored entry in
                    // state 2 is reset, so a target that is also a stored entry is reset twice.
                    BluetoothDevice targetDevice = connector.getTargetDevice();
                    if (targetDevice != null) {
                        connector.updateConnectionState(targetDevice, 0);
                    }
                    Map entries = connector.deviceStates;
                    for (DeviceProfileState entry : (Collection<DeviceProfileState>) entries.values()) {
                        if (entry.state == 2) {
                            connector.updateConnectionState(entry.device, 0);
                        }
                    }
                    // The map is cleared after the loop, so every entry is visited before the
                    // stored states are forgotten.
                    entries.clear();
                }
                break;
            case 3:
                ((ConnectionManager) this.target).callbackManager.onAdapterStatus(enabled, changed);
                return;
            default:
                if (!enabled) {
                    SppConnectionManager sppManager = (SppConnectionManager) this.target;
                    BluetoothLogger.log(sppManager.tag, "clearDevices", "");
                    // Each listed device is released before the devices map is emptied.
                    for (BluetoothDevice connected : sppManager.listDevices()) {
                        sppManager.releaseDevice(connected);
                    }
                    sppManager.devices.clear();
                }
                return;
        }
    }

    @Override
    public final void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {
        switch (this.kind) {
            case 0:
            case 1:
                return;
            case 2: {
                ProfileConnector connector = (ProfileConnector) this.target;
                // The UUID event reaches the event manager for any device, before the check for
                // the connector's target device.
                connector.eventManager.onUuidsUpdated(device, uuids);
                if (!BluetoothUtils.isSameDevice(connector.getTargetDevice(), device)) {
                    return;
                }
                DeviceProfileState entry = connector.findDeviceState(device);
                // Clearing awaitingUuids before connecting means a second UUID event for the same
                // device does not start another attempt.
                if (entry != null && entry.awaitingUuids) {
                    entry.awaitingUuids = false;
                    // If no connection can be started, the device is reported in state 0.
                    if (!connector.tryConnect(device)) {
                        connector.updateConnectionState(device, 0);
                        return;
                    }
                }
                return;
            }
            case 3:
                break;
            default: {
                SppConnectionManager sppManager = (SppConnectionManager) this.target;
                // The default kind only cares about the device currently being connected.
                if (!BluetoothUtils.isSameDevice(device, sppManager.getConnectingDevice())) {
                    break;
                }
                UuidState state = sppManager.getUuidState(device);
                if (state != null && state.requested) {
                    int length = uuids.length;
                    Locale locale = Locale.ENGLISH;
                    String message = "Successfully obtained the UUID list[" + length + "] for the device[" + device + "].";
                    BluetoothLogger.log(sppManager.tag, "handleDeviceUuids", message);
                    // The state's request is sent as message 20481 with no delay, once UUIDs
                    // arrive for a device whose UUID state was requested.
                    sppManager.sendMessage(20481, device, state.buildRequest(), 0L);
                }
                break;
            }
        }
    }

    @Override
    public final void onBondFailed(BluetoothDevice device, TaggedPayload taggedPayload) {
        // A bond failure is treated as BOND_NONE for kinds 1, 2 and the default; kind 0 ignores
        // it.
        switch (this.kind) {
            case 0:
                break;
            case 1: {
                BleConnectionManager gattManager = (BleConnectionManager) this.target;
                if (gattManager.bondTask != null && BluetoothUtils.isSameDevice(gattManager.bondTask.device, device)) {
                    gattManager.notifyBondStatus(device, BluetoothDevice.BOND_NONE);
                }
                break;
            }
            case 2:
                ProfileConnector.handleBondStatus((ProfileConnector) this.target, device, BluetoothDevice.BOND_NONE);
                return;
            case 3: {
                // Kind 3 puts the device into the payload's extra before forwarding it. It then
                // also reports BOND_NONE, so listeners receive both the failure and the status.
                taggedPayload.extra = device;
                ConnectionManager connectionManager = (ConnectionManager) this.target;
                connectionManager.callbackManager.onBondFailed(taggedPayload);
                connectionManager.callbackManager.onBondStatus(device, BluetoothDevice.BOND_NONE);
                return;
            }
            default:
                SppConnectionManager.handleBondStatus((SppConnectionManager) this.target, device, BluetoothDevice.BOND_NONE);
                return;
        }
    }
}
