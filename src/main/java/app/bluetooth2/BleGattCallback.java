/*
 * Turns Android GATT callbacks for BLE links into events posted through the connection manager's
 * eventManager, and drives the connection lifecycle kept in BleConnectionManager. A state change
 * to connected starts service discovery with a delayed guard message. A disconnect closes the
 * gatt, resets per-device state, and then either schedules a delayed reconnect message or reports
 * the device as disconnected. Write completions wake the manager's sender thread when they match
 * the task it waits on, and descriptor writes advance the manager's notification queue one
 * characteristic at a time. The callbacks share the manager's handler message queue, notifyQueue,
 * taskThread and the fields of each tracked BleDevice.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import app.ble.BleCharacteristic;
import app.ble.BleDevice;
import app.ble.BleSendTask;
import app.bluetooth.callbacks.CharacteristicAction;
import app.bluetooth.callbacks.DescriptorAction;
import app.bluetooth.callbacks.DeviceUuidAction;
import app.bluetooth.callbacks.DeviceUuidPayloadAction;
import app.bluetooth.callbacks.GattCharacteristicAction;
import app.bluetooth.callbacks.GattConnectionAction;
import app.bluetooth.callbacks.GattPhyAction;
import app.bluetooth.callbacks.GattStatusAction;
import ble.BleTaskThread;
import common.UuidUtils;
import app.permission.PermissionUtils;
import app.util.BluetoothLogger;
import app.util.BluetoothUtils;
import bytes.ByteFormatter;

import java.util.List;
import java.util.UUID;

public final class BleGattCallback extends BluetoothGattCallback {

    /**
     * Holds the handler, event manager, device lookup and queues that every callback reads or
     * changes, so one instance belongs to one manager.
     */
    public final BleConnectionManager bleManager;
    public BleGattCallback(BleConnectionManager bleManager) {
        this.bleManager = bleManager;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {//connect or disconnect change
        // Callbacks without a gatt or device return here before anything is logged or posted.
        if (gatt == null || gatt.getDevice() == null) return;

        BluetoothDevice device = gatt.getDevice();
        BluetoothLogger.info(bleManager.tag, "onConnectionStateChange", "device: " + bleManager.getConnectState(device, true)
                + ", status = " + status + ", newState = " + newState + ".");

        // Posted before any device checks, with kind 2, so listeners see every state change,
        // including ones for devices the code below ignores; onMtuChanged and onReadRemoteRssi use
        // kinds 0 and 1 of the same action.
        bleManager.eventManager.postAction(new GattConnectionAction(gatt, status, newState, 2));

        BluetoothDevice targetDevice = device;
        String TAG = "handleBleConnection";

        // Work below runs only when checkDevice returns false and the manager already tracks a
        // BleDevice for this device.
        if (!bleManager.checkDevice(targetDevice, true, TAG)) {
            BleDevice bleDevice = bleManager.findDevice(targetDevice);
            if (bleDevice == null) return;

            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // The disconnected branch clears this field again after closing the gatt.
                bleDevice.bluetoothGatt = gatt;
                boolean discoverServices = gatt.discoverServices();
                StringHelper.logResult("discoverServices : ", discoverServices, bleManager.tag, TAG);
                // When discoverServices returns false the request was not started and no
                // onServicesDiscovered will follow, so the link is dropped instead of left
                // waiting.
                if (!discoverServices) {
                    bleManager.disconnect(targetDevice);
                } else {
                    // Timeout message for service discovery
                    BluetoothOperation.sendDelayedMessage(bleManager.handler, 12290, targetDevice, 6000L);
                }
            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                // Connecting is reported as state 1; the disconnected branch reports 0.
                bleManager.notifyConnectionState(targetDevice, 1);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                bleManager.handler.removeMessages(12292);

                // A pending 12293 message means a reconnect was already scheduled; it is removed
                // here and, through needReconnect, scheduled again below, so only one stays
                // queued.
                boolean needReconnect = bleManager.handler.hasMessages(12293);
                if (needReconnect) bleManager.handler.removeMessages(12293);

                // Closing the gatt before clearing the reference keeps bluetoothGatt from pointing
                // at a closed object.
                bleManager.closeGatt(gatt);
                bleDevice.bluetoothGatt = null;
                // Resets the stored payload size to 20 so a later link starts from the base size
                // until onMtuChanged reports a new value.
                bleDevice.setMtu(20);

                long currentTimeMillis = PermissionUtils.elapsedMillis();
                boolean canTimeout = bleManager.connectStartTime > 0;
                // Example: connectStartTime 10000 and now 30000 gives 30000 > 35000, false, so
                // timeout is false; with connectStartTime 0 canTimeout is false, which makes the
                // status-133 path below never allow a retry.
                boolean timeout = (canTimeout && currentTimeMillis > bleManager.connectStartTime + 25000L);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    // The nested conditionals map a status to a label, ending in the UNKNOWN form
                    // for unlisted codes; for example status 8 logs "Error :(0x8): GATT CONN
                    // TIMEOUT" and status 133 logs "Error :(0x85): GATT ERROR".
                    BluetoothLogger.info(bleManager.tag, TAG, new StringBuilder("Error :(0x").append(Integer.toHexString(status)).append("): ").append(status != BluetoothGatt.GATT_SUCCESS
                            ? status != 1 ? status != 8 ? status != 19 ? status != 22 ? status != 34 ? status != 62 ? status != 133 ? status != 256 ? StringHelper.surround(status, "UNKNOWN (", ")") : "GATT CONN CANCEL " : "GATT ERROR" : "GATT CONN FAIL ESTABLISH" : "GATT CONN LMP TIMEOUT" : "GATT CONN TERMINATE LOCAL HOST" : "GATT CONN TERMINATE PEER USER" : "GATT CONN TIMEOUT" : "GATT CONN L2C FAILURE" : "SUCCESS").toString());
                }

                // Reconnect is allowed either because one was already pending or through the
                // status-133 retry rule; any other status or state leads to the disconnected
                // notification.
                boolean isAllowReconnect = false;
                if (needReconnect) {
                    isAllowReconnect = true;
                }else {

                    // Every status-133 disconnect spends one of retryLimit, even when the
                    // 25000 ms window has passed and no retry is posted. For example,
                    // retryLimit 3 allows three retries; the fourth such disconnect falls
                    // through to the disconnected notification.
                    if (status == 133) {//Connect error
                        if (bleDevice.connectParam.reconnect && bleDevice.connectParam.retryLimit > 0) {
                            bleDevice.connectParam.retryLimit--;
                            isAllowReconnect = (canTimeout && !timeout);
                        }
                    }
                }

                // Logs every input of the reconnect decision in one line.
                BluetoothLogger.debug(bleManager.tag, TAG, "mac : " + targetDevice + ", needReconnect : "
                        + needReconnect + ", canTimeout : " + canTimeout
                        + ", timeout : " + timeout
                        + ", isAllowReconnect = " + isAllowReconnect);

                if (isAllowReconnect) {
                    BluetoothLogger.debug(bleManager.tag, TAG, "retry connect ble.");
                    // Clears notification progress so the next connection enables its
                    // notifications from the first queued characteristic again.
                    bleManager.notifyQueue.clear();
                    bleDevice.notifyIndex = 0;
                    // When the manager holds a reconnectDevice, the delayed message targets it
                    // instead of the device from this callback, and the disconnected notification
                    // is then skipped.
                    if (bleManager.reconnectDevice != null) targetDevice = bleManager.reconnectDevice;
                    // The reconnect runs from the 12293 message after 2000 ms; a later disconnect
                    // that finds it still pending keeps the reconnect alive.
                    BluetoothOperation.sendDelayedMessage(bleManager.handler, 12293, targetDevice, 2000L);

                } else {//这里不在循环了，需要调用连接才可以
                    BluetoothLogger.debug(bleManager.tag, TAG, "callback device is disconnected.");
                    // Reports state 0, after which no reconnect is scheduled by this callback.
                    bleManager.notifyConnectionState(targetDevice, 0);
                }
            }
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (gatt == null || gatt.getDevice() == null || characteristic == null || characteristic.getService() == null)
            return;

        BluetoothDevice device = gatt.getDevice();
        UUID serUuid = characteristic.getService().getUuid();
        UUID charUuid = characteristic.getUuid();
        byte[] data = characteristic.getValue();

        BluetoothLogger.info(bleManager.tag, "onCharacteristicWrite", ">>> device = " + bleManager.getConnectState(gatt.getDevice(), false)
                + ", service = " + UuidUtils.shortUuid(serUuid)
                + ", characteristic = " + UuidUtils.shortUuid(charUuid)
                + ", status = " + status
                + ",\n data : [" + ByteFormatter.format(data)
                + "].");

        {//更新发送任务状态
            BleTaskThread sendThread = bleManager.taskThread;
            // The write result is matched only while a sender thread exists and is running;
            // otherwise only the events below are posted.
            if (sendThread != null && sendThread.running) {
                BleDevice bleDevice = bleManager.findDevice(device);
                // The task is built from the completed write only to compare with the waiting one;
                // an untracked device gives an MTU of 0.
                BleSendTask task = new BleSendTask(bleDevice == null ? 0 : bleDevice.bleMtu, device, serUuid, charUuid, data);
                task.status = status;
                // running is read again right before currentTask is taken.
                if (sendThread.running) {
                    BleSendTask currentTask = (BleSendTask) sendThread.currentTask;
                    // Wake the sender once the task it waits for has been written
                    if (currentTask != null && currentTask.equals(task)) {
                        // Replacing currentTask with the new task hands the write status to the
                        // sender thread when it resumes.
                        sendThread.currentTask = task;
                        BluetoothLogger.debug("a", "wakeupSendThread", "status = " + task.status);
                        sendThread.unlock();
                    }
                }
            }
        }

        // Two events go out for each write: the raw characteristic with kind 0, and a copy of
        // device, UUIDs, value and status.
        bleManager.eventManager.postAction(new CharacteristicAction(gatt, characteristic, status, 0));
        bleManager.eventManager.postAction(new GattCharacteristicAction(gatt.getDevice(), serUuid, charUuid, data, status, 0));
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (gatt == null || gatt.getDevice() == null || characteristic == null || characteristic.getService() == null)
            return;

        // Same guard and field extraction as the write callback, but a notification carries no
        // status, so 0 is passed to the events.
        BluetoothDevice device = gatt.getDevice();
        UUID serUuid = characteristic.getService().getUuid();
        UUID charUuid = characteristic.getUuid();
        byte[] data = characteristic.getValue();

        BluetoothLogger.info(bleManager.tag, "onCharacteristicChanged", "<<< device = " + bleManager.getConnectState(gatt.getDevice(), false)
                + ", service = " + UuidUtils.shortUuid(serUuid)
                + ", characteristic = " + UuidUtils.shortUuid(charUuid)
                + ",\n data = [" + (ByteFormatter.format(data)) + "].");

        //收到通知数据
        bleManager.eventManager.postAction(new CharacteristicAction(gatt, characteristic, 0, 2));
        // Data pushed by the remote device is also posted as a device/UUID/payload event so
        // listeners need not read the characteristic.
        bleManager.eventManager.postAction(new DeviceUuidPayloadAction(device, serUuid, charUuid, data , 0));
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (gatt == null || gatt.getDevice() == null || characteristic == null || characteristic.getService() == null)
            return;

        BluetoothDevice device = gatt.getDevice();
        UUID serUuid = characteristic.getService().getUuid();
        UUID charUuid = characteristic.getUuid();
        byte[] data = characteristic.getValue();

        BluetoothLogger.info(bleManager.tag, "onCharacteristicRead", "<<< device = " + bleManager.getConnectState(device, false)
                + ", service = " + UuidUtils.shortUuid(serUuid)
                + ", characteristic = " + UuidUtils.shortUuid(charUuid)
                + ",\n data = [" + ByteFormatter.format(data) + "].");

        // Kind 1 marks a read result; writes use 0 and notifications 2 with the same action type.
        bleManager.eventManager.postAction(new CharacteristicAction(gatt, characteristic, status, 1));
    }

    @Override
    public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Forwarded as received, with no null checks; kind 0 marks a read, onDescriptorWrite
            // uses 1.
            bleManager.eventManager.postAction(new DescriptorAction(gatt, descriptor, status, 0));
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Unlike onDescriptorRead, a write with a missing gatt, device, descriptor or
        // characteristic is dropped before any event is posted.
        if (gatt == null || gatt.getDevice() == null || descriptor == null || descriptor.getCharacteristic() == null) return;
        BluetoothDevice device = gatt.getDevice();

        // The raw descriptor event is posted before the queue handling, so listeners see failed
        // writes too, including the one that triggers a disconnect.
        bleManager.eventManager.postAction(new DescriptorAction(gatt, descriptor, status, 1));

        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        UUID serUuid = null, charUuid = null;
        if (characteristic != null) {
            charUuid = characteristic.getUuid();
            serUuid = characteristic.getService().getUuid();
        }

        String desUuid = "";
        if (charUuid != null) {
            desUuid = UuidUtils.shortUuid(charUuid);
        }

        String serviceUUID = "";
        if (serUuid != null) {
            serviceUUID = UuidUtils.shortUuid(serUuid);
        }

        BluetoothLogger.debug(bleManager.tag, "onDescriptorWrite", "device: "
                + device + ", serviceUUID: " + serviceUUID + ", characteristicUuid: "
                + desUuid + ", status = " + status + ".");

        // Only GATT_SUCCESS counts as success; any other status is a failed enable for the queue
        // logic below.
        boolean success = status == BluetoothGatt.GATT_SUCCESS;

        bleManager.eventManager.postAction(new DeviceUuidAction(device, serUuid, charUuid, success, 0));

        if (!bleManager.notifyQueue.isEmpty()) {
            // peek leaves the entry in the queue; it is removed only after a successful write.
            BleCharacteristic poll = bleManager.notifyQueue.peek();

            if (poll != null) {
                //仅验证当前的 char
                if (poll.serviceUUID.equals(serUuid) && poll.characteristicUUID.equals(charUuid)) {
                    if (!success) {//失败
                        // Example: the first and second failures raise retryCount to 1 and 2 and
                        // the entry is tried again; the third makes it 3, which exceeds 2 and
                        // disconnects.
                        poll.retryCount++;

                        if (poll.retryCount > 2) {
                            BluetoothLogger.info(bleManager.tag, "onBleNotificationStatus", "Failed to enable characteristic.");
                            bleManager.disconnect(device);
                            // Returning here skips enableNextNotification, so no further
                            // descriptor writes start on a link being dropped.
                            return;
                        }
                    } else {//成功
                        bleManager.notifyQueue.poll();
                    }

                    // After a success the next queued characteristic is at the head; after a
                    // failure below the limit the same entry stays at the head.
                    bleManager.enableNextNotification(device);//Handle future requests
                }
            }
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (gatt == null || gatt.getDevice() == null) return;

        BluetoothDevice device = gatt.getDevice();

        bleManager.handler.removeMessages(12290); //Remove "Discover Services Error Message"

        // Print the discovered services, characteristics and descriptors
        Context context = BleGlobals.appContext;
        // The service tree is logged only with connect permission, but handleServicesDiscovered
        // below runs either way and whatever the status.
        if (device != null && PermissionUtils.hasConnectPermission(context)) {
            String deviceName = BluetoothUtils.describeDevice(context, device, true);
            StringBuilder builder = new StringBuilder("\n[[====\tBluetooth[" + deviceName + "], status[" + status + "]\t====]]\n");
            // A null service list still logs the header and end lines, just without services.
            List<BluetoothGattService> services = gatt.getServices();
            if (services != null) {
                builder.append("[[====\tService Size: [" + services.size() + "]\t====]]\n");
                for (BluetoothGattService service : services) {
                    if (service == null) continue;
                    String serviceUuid = UuidUtils.shortUuid(service.getUuid());
                    builder.append("[[====\tService: [" + serviceUuid + "]\t====]]\n");
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    if (characteristics == null) continue;
                    builder.append("[[[[====\tCharacteristics Size: [" + characteristics.size() + "]\t====]]]]\n");
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        if (characteristic == null) continue;
                        String charUuid = UuidUtils.shortUuid(characteristic.getUuid());
                        int properties = characteristic.getProperties();
                        StringBuilder propertyNames = new StringBuilder();
                        // Each bit is one standard characteristic property flag; for example
                        // properties 18 (16 + 2) yields "READ, NOTIFY", and the length check keeps
                        // commas only between names.
                        if (BluetoothUtils.hasFlag(properties, 1)) {
                            propertyNames.append("BROADCAST");
                        }
                        if (BluetoothUtils.hasFlag(properties, 2)) {
                            if (propertyNames.length() > 0) propertyNames.append(", ");
                            propertyNames.append("READ");
                        }
                        if (BluetoothUtils.hasFlag(properties, 4)) {
                            if (propertyNames.length() > 0) propertyNames.append(", ");
                            propertyNames.append("WRITE NO RESPONSE");
                        }
                        if (BluetoothUtils.hasFlag(properties, 8)) {
                            if (propertyNames.length() > 0) propertyNames.append(", ");
                            propertyNames.append("WRITE");
                        }
                        if (BluetoothUtils.hasFlag(properties, 16)) {
                            if (propertyNames.length() > 0) propertyNames.append(", ");
                            propertyNames.append("NOTIFY");
                        }
                        if (BluetoothUtils.hasFlag(properties, 32)) {
                            if (propertyNames.length() > 0) propertyNames.append(", ");
                            propertyNames.append("INDICATE");
                        }
                        if (BluetoothUtils.hasFlag(properties, 64)) {
                            if (propertyNames.length() > 0) propertyNames.append(", ");
                            propertyNames.append("SIGNED WRITE");
                        }
                        if (BluetoothUtils.hasFlag(properties, 128)) {
                            if (propertyNames.length() > 0) propertyNames.append(", ");
                            propertyNames.append("EXTENDED PROPS");
                        }
                        builder.append("[[[[====\tCharacteristic: [" + charUuid + "], " + propertyNames.toString() + "\t====]]]]\n");
                        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                        // A characteristic with no descriptor list is logged without a descriptor
                        // count.
                        if (descriptors == null) continue;
                        builder.append("[[[[[[====\tDescriptors Size: [" + descriptors.size() + "]\t====]]]]]]\n");
                        for (BluetoothGattDescriptor descriptor : descriptors) {
                            if (descriptor == null) continue;
                            String descriptorUuid = UuidUtils.shortUuid(descriptor.getUuid());
                            String descriptorValue = ByteFormatter.format(descriptor.getValue());
                            builder.append("[[[[[[====\tDescriptor: [" + descriptorUuid + "], value : [" + descriptorValue
                                    + "]\t====]]]]]]\n");
                        }
                    }
                }
            }
            // The device description is taken again for the closing line and the whole tree is
            // logged as one debug message.
            String endName = BluetoothUtils.describeDevice(context, device, true);
            BluetoothLogger.debug("a", "printBleGattServices",
                    builder.append("[[====\tBluetooth[" + endName + "] Services show End\t====]]").toString());
        }

        // The manager receives the raw status and decides how to continue the connection.
        bleManager.handleServicesDiscovered(gatt, status);
    }

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (gatt == null || gatt.getDevice() == null) return;
        BluetoothDevice device = gatt.getDevice();
        // Subtracts the 3-byte ATT header to get the usable payload size; for example mtu 247
        // gives finalMtu 244.
        int finalMtu = mtu - 3;

        BluetoothLogger.info(bleManager.tag, "onMtuChanged", "device : " + bleManager.getConnectState(device, true) + ", real mtu = " + finalMtu + ", status = " + status);
        // The event carries the raw mtu, while the manager below receives the reduced value.
        bleManager.eventManager.postAction(new GattConnectionAction(gatt, mtu, status, 0));

       // The last argument tells the manager whether a 12291 message is still pending when the
       // result arrives.
       bleManager.handleMtuChanged(device, finalMtu, status,
                bleManager.handler.hasMessages(12291));
    }

    @Override
    public final void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        BluetoothLogger.debug(bleManager.tag, "onPhyRead", StringHelper.newBuilder("txPhy = ", txPhy, ", rxPhy = ", rxPhy, ", status = ").append(status).toString());
        // Kind 1 marks a PHY read; onPhyUpdate posts kind 0 with the same fields.
        bleManager.eventManager.postAction(new GattPhyAction(gatt, txPhy, rxPhy, status, 1));
    }

    @Override
    public final void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        BluetoothLogger.debug(bleManager.tag, "onPhyUpdate", StringHelper.newBuilder("txPhy = ", txPhy, ", rxPhy = ", rxPhy, ", status = ").append(status).toString());
        // Forwarded without null checks, like onPhyRead.
        bleManager.eventManager.postAction(new GattPhyAction(gatt, txPhy, rxPhy, status, 0));
    }

    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        // The RSSI value travels in the same slot as the new state or mtu of the other
        // GattConnectionAction events, told apart by kind 1.
        bleManager.eventManager.postAction(new GattConnectionAction(gatt, rssi, status, 1 ));
    }

    @Override
    public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        if (gatt == null || gatt.getDevice() == null) return;
        BluetoothDevice device = gatt.getDevice();

        BluetoothLogger.debug(bleManager.tag, "onReliableWriteCompleted", "device : " + bleManager.getConnectState(device, false));
        // Posted after the null guard, unlike the PHY and RSSI callbacks, so a missing device
        // posts nothing.
        bleManager.eventManager.postAction(new GattStatusAction(gatt, status, 1));
    }

    @Override
    public final void onServiceChanged(BluetoothGatt gatt) {
        // A service change is posted as a DispatchAdapter with code 7 and the gatt, without any
        // guard or logging.
        bleManager.eventManager.postAction(new DispatchAdapter(7, gatt));
    }
}
