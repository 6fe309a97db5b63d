/*
 * Dispatches Bluetooth callback events to one of three owners, chosen by mode. In mode 0, a
 * ConnectManager reconnect session matches scanned devices to pending ConnectTasks. It resolves
 * rotating private addresses against the IRKs stored in history records, and it reschedules its
 * handler timers when a tracked connection attempt ends. In mode 1, a ConnectManager gets
 * nextRemoveStatus once the tracked device's bond, EDR or connection state settles. In mode 2, a
 * WatchManager receives scan results, notification and SPP payloads, connection changes and MTU
 * completion. Modes 0 and 1 act only while the manager's running flag is set, and they read the
 * manager's shared state object.
 */
package app.bluetooth3;

import app.bluetooth.DeviceHistoryManager;

import app.bluetooth.dispatch.DispatchTask;

import app.bluetooth2.BleGlobals;
import app.bluetooth2.ConnectionManager;
import app.bluetooth2.StringHelper;

import app.ble.BleCharacteristic;
import app.ble.BleConnectParam;
import app.ble.BleDevice;
import app.ble.BleScanMessage;

import plugin.WatchManager;

import app.channel.map.Pair2;

import app.media2.TaggedPayload;

import bluetooth.uuids.BluetoothUuids;

import bluetooth.provider.ServiceUuidProvider;

import app.bluetooth.api.ConnectionCallback;

import app.scan.BluetoothOption;

import collections.MapUtils;

import bytes.ByteFormatter;
import app.util.BluetoothLogger;
import app.util.BluetoothUtils;

import format.NameFormatter;

import adv.AdvMessage;
import adv.OtaAdvMessage;

import helpers.ByteUtils;
import app.permission.PermissionUtils;

import app.entity.DeviceRecord;

import kotlin.jvm.internal.Intrinsics;

import app.task.ConnectTask;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;

import com.jieli.jl_rcsp.impl.RcspOpImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 适配器
 */
public final class BtCallbackAdapter implements ConnectionCallback {

    /**
     * Selects the owner cast and the branch each callback takes. A value other than 0, 1 or 2
     * reaches only default branches, and the default branch of onConnectionChanged still casts
     * owner to WatchManager.
     */
    public final int mode;
    public final Object owner;

    /**
     * One adapter serves three owners, picked by mode. Modes 0 and 1 cast owner to ConnectManager
     * and read its state as ConnectSession (0) or ConnectState (1). Mode 2 casts owner to
     * WatchManager. A mode paired with the wrong owner type fails with ClassCastException
     * on the first event that uses it. Callbacks with an empty body ignore every mode.
     */
    public BtCallbackAdapter(int flags, Object arg) {
        this.mode = flags;
        this.owner = arg;
    }

    @Override
    public final void onBondFailed(TaggedPayload error) {}

    public final void onDiscoveryFlags(boolean ble, boolean started) {}

    @Override
    public void onAdapterStatus(boolean enabled, boolean hasBle) {
        switch (mode) {
            case 0:
                // Mode 0 stops with 2 when the adapter turns off during a run. Mode 1 sets status
                // 3 before removeHistory(2) runs.
                if (((ConnectManager) owner).running && !enabled) {
                    ((ConnectManager) owner).stopTask(2);
                }
                return;
            case 1:
                if (((ConnectManager) owner).running && !enabled) {
                    ConnectManager manager = (ConnectManager) owner;
                    ((ConnectState) manager.state).head = 3;
                    manager.removeHistory(2);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onBondStatus(BluetoothDevice bluetoothDevice, int bondState) {
        // Only the device held in ConnectState.values counts here; events for any other device are
        // ignored.
        switch (mode) {
            case 1:
                if (((ConnectManager) owner).running) {
                    ConnectState connectState = (ConnectState) (((ConnectManager) owner).state);
                    BluetoothDevice targetDevice = (BluetoothDevice) connectState.values;
                    // Any bond state other than BOND_BONDING calls nextRemoveStatus, so each such
                    // event for the tracked device calls it again.
                    if (BluetoothUtils.isSameDevice(bluetoothDevice, targetDevice) && bondState != BluetoothDevice.BOND_BONDING) {
                        ((ConnectManager) owner).nextRemoveStatus(bluetoothDevice);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onBluetoothServiceUuids(BluetoothDevice bluetoothDevice, ParcelUuid[] parcelUuids) {}

    public final void onNotify(BluetoothDevice bluetoothDevice, UUID uuid, byte[] data) {}

    @Override
    public void onCharacteristicChanged(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        switch (mode) {
            case 2:
                // Events with no device or no payload are dropped before owner is cast.
                if (device == null || data == null) return;

                WatchManager plugin = (WatchManager) owner;

                // No payload is routed until the watch manager has a connectionManager.
                if (plugin.connectionManager == null) return;

                // BleGlobals.option is process-wide configuration, read on every event; without it
                // nothing is forwarded.
                BluetoothOption option = BleGlobals.option;
                if (option == null) return;

                BleConnectParam param = option.connectParam;
                ArrayList charList = param.bleCharacteristicList;

                // The expected service is the service UUID of the first configured characteristic,
                // or SERVICE_AE00 when the list is empty. For example, an empty list and an event
                // on AE00 pass this check.
                UUID targetServiceUuid = charList.isEmpty()
                        ? BluetoothUuids.SERVICE_AE00
                        : ((BleCharacteristic) charList.get(0)).serviceUUID;

                if (!serviceUuid.equals(targetServiceUuid)) return;

                ArrayList notifyChars = param.getCharacteristicsWithProperty(0x10);
                // The expected characteristic is the first one returned by the property filter, or
                // CHARACTERISTIC_AE02 when that filter returns none.
                UUID targetCharUuid = notifyChars.isEmpty()
                        ? BluetoothUuids.CHARACTERISTIC_AE02
                        : ((BleCharacteristic) notifyChars.get(0)).characteristicUUID;

                if (!characteristicUuid.equals(targetCharUuid)) return;

                // Only payloads from this exact service and characteristic pair reach onAuthData;
                // every other notification is dropped silently.
                WatchManager.onAuthData(plugin, device, data);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onWriteResult(int status, BluetoothDevice bluetoothDevice, UUID serviceUuid, UUID characteristicUuid, byte[] data) {}

    @Override
    public void onDeviceFound(BluetoothDevice device, BleScanMessage bleScanMessage) {
        switch (mode) {
            case 0:
                // Scan results matter to mode 0 only while a session runs in state 1. That is the
                // same state in which onDiscoveryStatus re-arms scanning.
                if (!((ConnectManager) owner).running) return;
                if (device == null) return;
                if (((ConnectSession) ((ConnectManager) owner).state).state != 1) return;

                String address = device.getAddress();
                // otaAdvMsg is dereferenced without a check, so in mode 0 every BleScanMessage
                // must carry one.
                OtaAdvMessage otaAdvMsg = bleScanMessage.otaAdvMsg;
                boolean addressValid = otaAdvMsg.addressValid;
                ConnectionManager connectionManager = ((ConnectManager) owner).connectionManager;
                ConnectTask task;

                // With a valid advertised address, the task is looked up by that address first and
                // by the scanned address second.
                if (addressValid) {
                    task = ((ConnectManager) owner).findTask(otaAdvMsg.address);
                    if (task == null) {
                        task = ((ConnectManager) owner).findTask(address);
                    }

                    if (task != null) {
                        // A task found through this path is always connected with way 0, whatever
                        // value it held before.
                        if (task.way != 0) {
                            task.way = 0;
                        }

                        // The history record for the scanned address gets that address stored as
                        // updateAddress. It is saved only when the value differs, so repeated
                        // scans of one address cause no writes.
                        DeviceRecord currentRecord = connectionManager.historyManager.getRecordByAddress(address);
                        if (currentRecord != null && !address.equals(currentRecord.updateAddress)) {
                            currentRecord.updateAddress = address;
                            connectionManager.historyManager.saveRecord(currentRecord);
                        }
                    }
                } else {
                    // Without a valid advertised address, a direct lookup by scanned address comes
                    // first. Only a miss starts private-address resolution over all history
                    // records.
                    task = ((ConnectManager) owner).findTask(address);
                    if (task == null) {
                        String deviceAddress = device.getAddress();
                        String msg = NameFormatter.concat("address : ", deviceAddress);
                        BluetoothLogger.log(((ConnectManager) owner).tag, "findRpaReconnectTask", msg);

                        DeviceRecord rpaRecord = null;

                        // Records are checked in list order, and the first one whose IRK resolves
                        // the scanned address wins.
                        ArrayList recordList = (ArrayList) connectionManager.historyManager.getAllRecords();
                        if (!recordList.isEmpty()) {
                            for (Object item : recordList) {
                                DeviceRecord record = (DeviceRecord) item;
                                String irkStr = record.irkValue;
                                boolean matched;

                                // A record without an IRK can never match.
                                if (irkStr == null) {
                                    matched = false;
                                } else {
                                    char[] hexDigits = BluetoothUtils.HEX_DIGITS;
                                    // Whitespace is stripped and the text upper-cased, then each
                                    // pair of hex characters becomes one byte. For example, "0a
                                    // 1b" becomes "0A1B", irkLength 2, bytes 0x0A and 0x1B. A
                                    // trailing odd character is ignored.
                                    String hex = irkStr.trim().replaceAll("\\s*|\\r|\\n|\\t", "")
                                            .toUpperCase(Locale.US);
                                    int irkLength = hex.length() / 2;
                                    byte[] irkBytes = new byte[irkLength];
                                    for (int index = 0; index < irkLength; index++) {
                                        int start = index * 2;
                                        int middle = start + 1;
                                        irkBytes[index] = (byte) (Integer.decode("0x" + hex.substring(start, middle)
                                                + hex.substring(middle, start + 2)).intValue() & 0xFF);
                                    }

                                    // An address rejected by isValidAddress cannot match any
                                    // record.
                                    if (BluetoothUtils.isValidAddress(deviceAddress)) {
                                        Object[] formatArgs = new Object[2];
                                        byte[] addressBytes = BluetoothUtils.addressToBytes(deviceAddress);
                                        Locale locale = Locale.ENGLISH;
                                        formatArgs[0] = addressBytes[0];
                                        formatArgs[1] = Integer.toBinaryString(addressBytes[0]);
                                        BluetoothLogger.log("ParseDataUtil", "isResolvablePrivateAddress",
                                                String.format(locale, "address[0] : 0x%X(%s)", formatArgs));
                                        // 可解析私有地址：最高两位为 01，且 IRK 为 16 字节
                                        if ((addressBytes[0] & 0xC0) == 64 && irkLength == 16) {
                                            // This is reached only when masking the first byte
                                            // gives 64: 0x5A & 0xC0 = 0x40 passes, while 0xDA &
                                            // 0xC0 = 0xC0 fails. After reversal, hash holds the
                                            // last three bytes of addressToBytes in reverse order,
                                            // and prand holds the first three in reverse order.
                                            byte[] reversedAddress = ByteUtils.reverse(BluetoothUtils.addressToBytes(deviceAddress));
                                            byte[] irk = ByteUtils.reverse(irkBytes);
                                            byte[] hash = new byte[3];
                                            System.arraycopy(reversedAddress, 0, hash, 0, 3);
                                            byte[] prand = new byte[3];
                                            System.arraycopy(reversedAddress, 3, prand, 0, 3);
                                            byte[] calcHash;
                                            if (irk.length == 16) {
                                                try {
                                                    // prand fills the first three slots of a zeroed
                                                    // 16-byte block. Reversing it makes the plaintext
                                                    // thirteen zero bytes followed by the first three
                                                    // bytes of addressToBytes in their original order.
                                                    byte[] paddedPrand = new byte[16];
                                                    System.arraycopy(prand, 0, paddedPrand, 0, 3);
                                                    byte[] plainBlock = ByteUtils.reverse(paddedPrand);
                                                    // This reverse undoes the earlier one, so the AES
                                                    // key is the IRK bytes exactly as parsed from
                                                    // irkValue.
                                                    byte[] keyBytes = ByteUtils.reverse(irk);
                                                    SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
                                                    Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                                                    // Mode 1 is Cipher.ENCRYPT_MODE. ECB without padding
                                                    // encrypts exactly the one 16-byte block.
                                                    cipher.init(1, spec);
                                                    // Reversing the ciphertext and keeping its first
                                                    // three bytes yields the last three ciphertext bytes
                                                    // in reverse order, the same orientation as hash.
                                                    byte[] encrypted = ByteUtils.reverse(cipher.doFinal(plainBlock));
                                                    calcHash = new byte[3];
                                                    System.arraycopy(encrypted, 0, calcHash, 0, 3);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    calcHash = new byte[0];
                                                }
                                            } else {
                                                calcHash = new byte[0];
                                            }
                                            BluetoothLogger.log("ParseDataUtil", "isRightRPA",
                                                    StringHelper.builderOf("address : ", deviceAddress, ", irk : ")
                                                    .append(ByteFormatter.format(irk)).append("\n hash : ")
                                                    .append(ByteFormatter.format(hash)).append(", prand : ")
                                                    .append(ByteFormatter.format(prand)).append("\n calcHash : ")
                                                    .append(ByteFormatter.format(calcHash)).toString());
                                            // A match needs all three computed bytes to equal the
                                            // three address bytes.
                                            if (calcHash.length >= 3) {
                                                matched = Arrays.equals(calcHash, hash);
                                            } else {
                                                matched = false;
                                            }
                                        } else {
                                            matched = false;
                                        }
                                    } else {
                                        matched = false;
                                    }
                                }

                                if (matched) {
                                    rpaRecord = record;
                                    break;
                                }
                            }
                        }

                        // Records with connectType 1, 2 or 3 are tied to a task by address; every
                        // other type is tied by mappedAddress.
                        if (rpaRecord != null) {
                            int addressType = rpaRecord.connectType;
                            String addrForMatch;
                            if (addressType != 1 && addressType != 2 && addressType != 3) {
                                addrForMatch = rpaRecord.mappedAddress;
                            } else {
                                addrForMatch = rpaRecord.address;
                            }

                            task = ((ConnectManager) owner).findTask(addrForMatch);
                            if (task != null) {
                                // The newly seen address replaces the other field: mappedAddress
                                // for types 1 to 3, address otherwise. equalsIgnoreCase skips the
                                // rewrite when only letter case differs.
                                boolean addrChanged = false;
                                if (BluetoothUtils.isValidAddress(deviceAddress)) {
                                    int recordType = rpaRecord.connectType;
                                    if (recordType != 1 && recordType != 2 && recordType != 3) {
                                        if (!deviceAddress.equalsIgnoreCase(rpaRecord.address)) {
                                            rpaRecord.address = deviceAddress;
                                            addrChanged = true;
                                        }
                                    } else {
                                        if (!deviceAddress.equalsIgnoreCase(rpaRecord.mappedAddress)) {
                                            rpaRecord.mappedAddress = deviceAddress;
                                            addrChanged = true;
                                        }
                                    }
                                }

                                // The record is saved only when one of its fields actually
                                // changed.
                                if (addrChanged) {
                                    DeviceHistoryManager historyManager = DeviceHistoryManager.getInstance();
                                    historyManager.saveRecord(rpaRecord);
                                }

                                String selectedAddr;
                                // For a way-0 task, task.address takes the field just updated, so
                                // the connect targets the address seen in this scan. For example,
                                // a type-2 record whose mappedAddress changed gives task.address
                                // equal to the scanned address.
                                if (task.way == 0) {
                                    int selectedType = rpaRecord.connectType;
                                    if (selectedType != 1 && selectedType != 2 && selectedType != 3) {
                                        selectedAddr = rpaRecord.address;
                                    } else {
                                        selectedAddr = rpaRecord.mappedAddress;
                                    }

                                    task.address = selectedAddr;
                                }
                            }
                        }
                    }
                }

                // A task found by any path is connected at once; with none, the scan result is
                // ignored.
                if (task != null) {
                    String tag = ((ConnectManager) owner).tag;
                    BluetoothLogger.log(tag, "onDiscovery",
                            "device : " + BluetoothUtils.describeDevice(BleGlobals.appContext, device, true) + ", "
                                    + bleScanMessage + "\n task = " + task);
                    ((ConnectManager) owner).executeConnect(task);
                }
                return;
            case 2:
                if (device != null) {
                    // Mode 2 handles every scanned device with no running check. Both caches are
                    // keyed by address, so a later scan replaces the stored device and scan
                    // message.
                    WatchManager plugin = (WatchManager) owner;

                    // 缓存设备
                    plugin.deviceCache.put(device.getAddress(), device);
                    // 缓存 scanMessage（包含 AdvMessage）
                    plugin.scanMessageCache.put(device.getAddress(), bleScanMessage);

                    // 使用 Set 去重日志
                    boolean firstSeen = plugin.scannedDevices.add(device.getAddress());

                    // 只在首次发现时打印日志
                    if (firstSeen) {
                        // The advertisement fields are read and logged only on the first sighting
                        // of an address.
                        AdvMessage advMessage = bleScanMessage.advMessage;
                        int connectWay = advMessage.connectWay;
                        String edrAddr = advMessage.edrAddress;
                        int edrStatus = advMessage.edrStatus;
                        String name = WatchManager.getDeviceDisplayName(device, bleScanMessage);
                        String logMsg = "scan device=" + device.getAddress() + " name=" + name + " connectWay=" + connectWay + " edrAddr=" + edrAddr + " edrStatus=" + edrStatus + " deviceType=" + advMessage.deviceType + " version=" + advMessage.version;
                        Log.d(plugin.bleLogTag, logMsg);
                    }

                    // 发送设备事件
                    Pair2[] pair = new Pair2[]{
                            new Pair2("id", device.getAddress()),
                            new Pair2("name", WatchManager.getDeviceDisplayName(device, bleScanMessage)),
                            new Pair2("rssi", bleScanMessage.rssi),
                            new Pair2("type", "Health device")
                    };
                    // Unlike the log, the event is posted on every sighting, so listeners receive
                    // repeated rssi values for the same id.
                    Map data = MapUtils.mapOf(pair);
                    // The DispatchTask runs on mainHandler's looper thread, not on the thread
                    // delivering this callback.
                    plugin.mainHandler.post(new DispatchTask(27, plugin, data));
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onHistoryChanged(int change, DeviceRecord deviceRecord) {}

    @Override
    public void onDiscoveryStatus(boolean ble, boolean discovering) {
        switch (mode) {
            case 0:
                if (((ConnectManager) owner).running) {
                    ConnectSession retryState = (ConnectSession) ((ConnectManager) owner).state;
                    if (retryState.state == 1) {
                        // When discovery stops in session state 1, message 41217 is cleared and
                        // requeued 500 ms later. A burst of stop events therefore leaves a single
                        // pending message.
                        if (!discovering) {
                            BluetoothLogger.log(((ConnectManager) owner).tag, "onDiscoveryStatus", "ready to scan device");
                            ((ConnectManager) owner).handler.removeMessages(41217);
                            ((ConnectManager) owner).handler.sendEmptyMessageDelayed(41217, 500L);
                        }
                    }
                }
                return;
            default:
                return;
        }
    }

    public final void onScanStatus(boolean ble, boolean started) {}

    @Override
    public void onEdrStatus(BluetoothDevice bluetoothDevice, int status) {
        switch (mode) {
            case 1:
                if (((ConnectManager) owner).running) {
                    ConnectState connectState = (ConnectState) (((ConnectManager) owner).state);
                    BluetoothDevice targetDevice = (BluetoothDevice) connectState.values;
                    // Any EDR status other than 1 on the tracked device calls nextRemoveStatus,
                    // following the same pattern as onBondStatus.
                    if (BluetoothUtils.isSameDevice(bluetoothDevice, targetDevice) && status != 1) {
                        ((ConnectManager) owner).nextRemoveStatus(bluetoothDevice);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onConnectionChanged(BluetoothDevice device, int state) {
        switch (mode) {
            case 0:
                if (!((ConnectManager) owner).running) return;
                if (device == null) return;
                // State 1 is ignored; only other states end a tracked attempt.
                if (state == 1) return;

                ConnectSession retryState = (ConnectSession) ((ConnectManager) owner).state;

                // Only the device the session waits on in state 2 counts. The session returns to
                // state 0 and forgets that device before anything is rescheduled.
                if (retryState.state == 2 && BluetoothUtils.isSameDevice(retryState.device, device)) {
                    retryState.state = 0;
                    retryState.device = null;

                    String host = device.getAddress();
                    ConnectTask task = ((ConnectManager) owner).findTask(host);
                    if (task != null) {
                        // The task keeps its unused time. For example, timeout 30000 with 12000 ms
                        // elapsed since timestamp leaves 18000: timestamp resets to now, timeout
                        // becomes 18000, and a message whose what is the task's hashCode fires
                        // after 18000 ms. Zero or negative time left posts nothing.
                        long remaining = task.timeout - (PermissionUtils.elapsedMillis() - task.timestamp);
                        if (remaining > 0L) {
                            task.timestamp = PermissionUtils.elapsedMillis();
                            task.timeout = remaining;
                            Handler taskHandler = ((ConnectManager) owner).handler;
                            taskHandler.sendMessageDelayed(taskHandler.obtainMessage(task.hashCode(), task.address), remaining);
                        }
                    }

                    ConnectSession currentState = (ConnectSession) ((ConnectManager) owner).state;
                    long retryDelay = currentState.nextDelay;
                    // A positive nextDelay restarts the session timer, and the existing message
                    // 41216 is replaced so only one stays pending.
                    if (retryDelay > 0L) {
                        currentState.timeout = retryDelay;
                        currentState.startTime = PermissionUtils.elapsedMillis();
                        ((ConnectManager) owner).handler.removeMessages(41216);
                        ((ConnectManager) owner).handler.sendEmptyMessageDelayed(41216, retryDelay);
                    }

                    // State 2 removes this device's task before the remaining-task check below.
                    if (state == 2) {
                        ((ConnectManager) owner).removeTask(0, host);
                    }

                    // If any task is still queued, another scan round is scheduled through message
                    // 41217 after 2000 ms, replacing one already pending.
                    if (!((CopyOnWriteArrayList) ((ConnectSession) ((ConnectManager) owner).state).tasks).isEmpty()) {
                        BluetoothLogger.log(((ConnectManager) owner).tag, "retryReconnectDevice", ">>>>>>>");
                        Handler handler = ((ConnectManager) owner).handler;
                        handler.removeMessages(41217);
                        handler.sendEmptyMessageDelayed(41217, 2000L);
                    }
                }
                return;
            case 1:
                if (!((ConnectManager) owner).running) return;
                ConnectState conn = (ConnectState) ((ConnectManager) owner).state;
                BluetoothDevice targetDevice = (BluetoothDevice) conn.values;
                // The tracked device moving to any state other than 1 calls nextRemoveStatus;
                // events for other devices are ignored.
                if (!BluetoothUtils.isSameDevice(device, targetDevice) || state == 1) return;

                ((ConnectManager) owner).nextRemoveStatus(device);
                return;
            // Unlike the other callbacks, default here handles every mode except 0 and 1 and casts
            // owner to WatchManager. State 1 notifies the watch manager, 2 is treated as
            // connected, and anything else as disconnected.
            default:
                if (device == null) return;

                WatchManager plugin = (WatchManager) owner;
                if (state == 1) {
                    // When watchOp is null, a state-1 event has no effect.
                    RcspOpImpl rcspOp = plugin.watchOp;
                    if (rcspOp != null) {
                        rcspOp.notifyBtDeviceConnection(device, 3);
                    }
                } else if (state != 2) {
                    plugin.handleDisconnected(device);
                } else {
                    WatchManager.handleDeviceConnectedEvent(plugin, device);
                }
                return;
        }
    }

    @Override
    public final void onHfpStatus(BluetoothDevice bluetoothDevice, int hfpState) {}

    @Override
    public final void onA2dpStatus(BluetoothDevice bluetoothDevice, int a2dpState) {}

    @Override
    public final void onBleConnectionStatus(BluetoothDevice bluetoothDevice, int status) {}

    @Override
    public final void onScanResult(BluetoothDevice bluetoothDevice, BleScanMessage bleScanMessage) {}

    public final void onCharacteristicWrite(BluetoothDevice bluetoothDevice, UUID serviceUuid, UUID characteristicUuid, byte[] data) {}

    public final void onBondChanged(BluetoothDevice bluetoothDevice, int status) {}

    @Override
    public final void onDeviceRemoved(BluetoothDevice bluetoothDevice) {}

    @Override
    public final void onDescriptorWrite(BluetoothDevice bluetoothDevice, UUID serviceUuid, UUID characteristicUuid, boolean enabled) {}

    @Override
    public void onSppData(BluetoothDevice device, UUID uuid, byte[] data) {
        switch (this.mode) {
            case 2:
                if (device == null) return;

                WatchManager plugin = (WatchManager) this.owner;

                // As with notifications, nothing is forwarded until connectionManager is set.
                if (plugin.connectionManager == null) return;

                BluetoothOption option = BleGlobals.option;
                if (option == null) return;

                ServiceUuidProvider uuidProvider = option.uuidProvider;

                // SPP data is forwarded only when its UUID equals the configured provider's
                // service UUID.
                if (Intrinsics.areEqual(uuid, uuidProvider.getServiceUuid())) {
                    WatchManager.onAuthData(plugin, device, data);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onMtuChanged(BluetoothDevice device, int newMtu, int status) {
        switch (this.mode) {
            case 2:
                if (device == null) return;

                WatchManager plugin = (WatchManager) this.owner;

                String address = device.getAddress();

                // mtu stays 0 when there is no connectionManager or the GATT manager has no entry
                // for the device. It is only logged, next to newMtu from the callback.
                int mtu = 0;

                ConnectionManager connectionManager = plugin.connectionManager;
                if (connectionManager != null) {
                    BleDevice bleDevice = connectionManager.gattManager.findDevice(device);
                    if (bleDevice != null) {
                        mtu = bleDevice.bleMtu;
                    }
                }

                String logMsg = "onBleDataBlockChanged device=" + address + " block=" + newMtu + " status=" + status + " currentMtu=" + mtu;
                Log.d(plugin.bleLogTag, logMsg);

                // 如果 MTU 请求成功，继续执行 handleConnected
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // 检查是否是正在请求 MTU 的设备
                    BluetoothDevice mtuDevice = plugin.mtuRequestDevice;
                    // Intrinsics.areEqual accepts a null mtuAddress, so with no pending MTU
                    // request the connection flow does not continue here.
                    String mtuAddress = mtuDevice != null ? mtuDevice.getAddress() : null;

                    address = device.getAddress();

                    if (Intrinsics.areEqual(mtuAddress, address)) {
                        // The pending request is cleared before handleConnected runs. A failed
                        // status leaves it set and does not continue the connection here.
                        plugin.clearMtuRequest(device);
                        plugin.handleConnected(device);
                    }
                }

                return;
            default:
                return;
        }
    }

    public final void onRssiChanged(BluetoothDevice bluetoothDevice, int rssi, int status) {}

    @Override
    public final void onSppStatus(BluetoothDevice bluetoothDevice, int status) {}

    public final void onScanRecord(BluetoothDevice bluetoothDevice, BleScanMessage bleScanMessage) {}

    public final void onAclChanged(BluetoothDevice bluetoothDevice, int status) {}
}
