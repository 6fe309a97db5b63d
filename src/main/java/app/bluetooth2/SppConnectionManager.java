/*
 * Each device's connect state is a UuidState in devices, keyed by address, holding its channels
 * per UUID, its pending UUIDs, its retry count and the requested flag. connectingDevice lets only
 * one connect run at a time. reconnectWith arms message 20480 with the param's timeout, then
 * either waits for SDP or starts an SppConnectThread. Only the latest connect thread is kept in
 * sppThread, so abortConnect can stop only that one. notifySppStatus settles the bookkeeping and
 * posts each status to the listeners on the main thread; while message 20482 is pending after a
 * retry, status 0 reports are dropped.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.bluetooth.BluetoothCallbackAdapter;
import app.bluetooth.callbacks.DeviceEventEmitter;
import app.bluetooth.spp.SppConnectThread;
import app.scan.BluetoothOption;
import app.spp.ClassicConnectParam;
import app.spp.SppChannel;
import app.spp.UuidState;
import app.util.BluetoothLogger;
import app.util.BluetoothUtils;

/**
 * The SPP manager. A connect fetches the device's service UUIDs when they are not known, then
 * opens an RFCOMM socket per UUID (SppConnectThread) and reads it (SppReadThread). Status and data
 * reach the listeners of eventManager (ConnectionManager's SppEventRelay).
 */
public final class SppConnectionManager extends BluetoothOperation {
    public static volatile SppConnectionManager instance;

    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(4, this));
    public final DeviceEventEmitter eventManager = new DeviceEventEmitter();
    /**
     * An entry lives until notifySppStatus, after a status 0, finds it with no channels and no
     * pending UUIDs.
     */
    public final Map<String, UuidState> devices = new ConcurrentHashMap<>();
    public volatile Thread sppThread;
    public volatile BluetoothDevice connectingDevice;

    public SppConnectionManager() {
        PairManager.getInstance().addListener(new BluetoothCallbackAdapter(4, this));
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

    public BluetoothDevice getConnectingDevice() {
        return connectingDevice;
    }

    public UuidState getUuidState(BluetoothDevice device) {
        return device == null ? null : devices.get(device.getAddress());
    }

    /**
     * Returns the first connected entry in the map's iteration order, which ConcurrentHashMap
     * leaves unspecified. With several connected devices, any one of them may come back.
     */
    public BluetoothDevice getActiveDevice() {
        for (UuidState state : devices.values()) {
            if (state.isConnect()) {
                return state.device;
            }
        }
        return null;
    }

    public ArrayList<BluetoothDevice> listDevices() {
        ArrayList<BluetoothDevice> list = new ArrayList<>();
        for (UuidState state : devices.values()) {
            list.add(state.device);
        }
        return list;
    }

    public boolean connect(BluetoothDevice device, ClassicConnectParam param) {
        if (checkDevice(device, false, "connectSppDevice") || param == null) {
            return false;
        }
        // This guard exists only in connect. reconnectWith skips it, so calling reconnectWith
        // directly replaces the state of a connect in progress.
        if (connectingDevice != null) {
            BluetoothLogger.warn(tag, "connectSppDevice", "Device[" + getConnectState(connectingDevice, true) + "] is connecting.");
            return false;
        }
        return reconnectWith(device, param);
    }

    /** Starts (again) from the first UUID; the retries of a timed-out connect carry over. */
    public boolean reconnectWith(BluetoothDevice device, ClassicConnectParam param) {
        if (device == null || param == null || param.getUuid() == null) {
            return false;
        }
        UuidState state = new UuidState(device, param);
        // The old entry's channels and pending UUIDs leave the map, and only its retry count moves
        // over. Example: an old count of 2 with retryLimit 3 leaves one more tryReconnect.
        UuidState old = devices.put(device.getAddress(), state);
        if (old != null) {
            state.retries = old.retries;
        }
        connectingDevice = device;
        Bundle data = new Bundle();
        data.putSerializable("uuid", param.getUuid());
        // sendMessage drops any pending 20480 first, so only the newest connect's timeout stays,
        // whatever device the old one was for.
        sendMessage(20480, device, data, param.timeout);
        if (!BluetoothUtils.hasServiceUuid(getContext(), device, param.getUuid())) {
            // The UUIDs come in ACTION_UUID; BluetoothCallbackAdapter then sends 20481.
            state.requested = device.fetchUuidsWithSdp();
        }
        // requested is true only if the SDP fetch started. When the fetch cannot start, the
        // connect goes on at once.
        if (!state.requested) {
            connectSpp(device, state.nextUuid());
        }
        return true;
    }

    public void connectSpp(BluetoothDevice device, UUID uuid) {
        UuidState state = getUuidState(device);
        if (state == null || uuid == null) {
            return;
        }
        // putIfAbsent keeps an existing channel for the same UUID, and a new connect thread is
        // started either way.
        state.channels.putIfAbsent(uuid, new SppChannel());
        SppConnectThread thread = new SppConnectThread(getContext(), device, uuid, new SppDataHandler(this), new DispatchAdapter(0, this));
        sppThread = thread;
        thread.start();
    }

    /** Message 20481: the device's UUIDs are known, the connect goes on. */
    public void notifySppDisconnect(BluetoothDevice device, UUID uuid) {
        UuidState state = getUuidState(device);
        // The requested flag lets only the first result of a fetch go on; later ones are ignored.
        if (state != null && state.requested) {
            state.requested = false;
            connectSpp(device, uuid);
        }
    }

    /** Message 20480: a connect that did not finish is tried again while its param allows. */
    public boolean tryReconnect(BluetoothDevice device, UUID uuid) {
        UuidState state = getUuidState(device);
        // Example: with retryLimit 0 no retry ever happens; with 2, the third timeout returns
        // false.
        if (state == null || state.retries >= state.connectParam.retryLimit) {
            return false;
        }
        state.retries++;
        // 20482 is armed before the socket is closed, so a status 0 that the aborted connect
        // reports within the next second is dropped by notifySppStatus.
        sendMessage(20482, device, null, 1000L);
        abortConnect(device, uuid);
        return true;
    }

    public void disconnect(BluetoothDevice device) {
        UuidState state = getUuidState(device);
        // With nothing open, status 0 is reported at once, using the UUID of the global connect
        // option rather than the device's.
        if (state == null || state.channels.isEmpty()) {
            notifySppStatus(device, BleGlobals.option.connectOption.getUuid(), 0);
            return;
        }
        for (UUID uuid : state.channels.keySet()) {
            disconnectSpp(device, uuid, 0);
        }
    }

    /** Ends one channel; the thread that held it reports the disconnect when it stops. */
    public void disconnectSpp(BluetoothDevice device, UUID uuid, int reason) {
        UuidState state = getUuidState(device);
        SppChannel channel = state == null ? null : state.getChannel(uuid);
        if (state != null) {
            state.pendingUuids.remove(uuid);
        }
        // The running connect thread is stopped first; failing that, the read thread's socket is
        // closed. Only when neither applies is status 0 reported here.
        if (!abortConnect(device, uuid) && !(channel != null && channel.readThread != null && close(channel.readThread.socket))) {
            notifySppStatus(device, uuid, 0);
        }
    }

    public void releaseDevice(BluetoothDevice device) {
        UuidState state = getUuidState(device);
        if (state != null) {
            // Pending UUIDs are cleared first, so isSessionBusy is false for the reports that the
            // closed threads send.
            state.pendingUuids.clear();
            abortConnect(device, state.connectParam.getUuid());
            for (SppChannel channel : state.channels.values()) {
                if (channel.readThread != null) {
                    close(channel.readThread.socket);
                }
            }
        }
    }

    /** Busy while a new connect of this UUID is on its way, so an old read thread reports nothing. */
    public boolean isSessionBusy(BluetoothDevice device, UUID uuid) {
        UuidState state = getUuidState(device);
        return state != null && state.pendingUuids.contains(uuid);
    }

    public void notifySppStatus(BluetoothDevice device, UUID uuid, int status) {
        // Inside the 1 s window after tryReconnect, a status 0 is dropped whole, including the
        // channel and device cleanup below.
        if (status == 0 && handler.hasMessages(20482)) {
            return;
        }
        UuidState state = getUuidState(device);
        // Status 1 never clears the connect. Status 0 clears it only when no UUID is still
        // pending, and status 2 always does, for the connecting device.
        if (status != 1 && BluetoothUtils.isSameDevice(device, connectingDevice)
                && (status == 2 || state == null || state.pendingUuids.isEmpty())) {
            connectingDevice = null;
            handler.removeMessages(20480);
        }
        if (status == 0 && state != null) {
            SppChannel channel = state.channels.remove(uuid);
            if (channel != null && channel.readThread != null) {
                close(channel.readThread.socket);
            }
            if (state.channels.isEmpty() && state.pendingUuids.isEmpty()) {
                devices.remove(device.getAddress());
            }
        }
        // The report to the listeners is posted, so it runs on the main thread after this call
        // returns.
        handler.post(new GattTask(this, device, uuid, status, 1));
    }

    public void sendMessage(int what, BluetoothDevice device, Bundle data, long delay) {
        handler.removeMessages(what);
        Message message = handler.obtainMessage(what, device);
        if (data != null) {
            message.setData(data);
        }
        handler.sendMessageDelayed(message, delay);
    }

    /** A classic profile state of a device (A2DP 2, HFP 1); SPP keeps its own link, so it is logged. */
    public static void updateState(SppConnectionManager session, BluetoothDevice device, int profile, int state) {
        BluetoothLogger.log(session.tag, "updateState", "device : " + device + ", profile : " + profile + ", state : " + state);
    }

    /** A device whose bond is gone loses its SPP link. */
    public static void handleBondStatus(SppConnectionManager session, BluetoothDevice device, int bondState) {
        if (bondState == BluetoothDevice.BOND_NONE && session.getUuidState(device) != null) {
            session.disconnect(device);
        }
    }

    private boolean abortConnect(BluetoothDevice device, UUID uuid) {
        Thread thread = sppThread;
        if (thread instanceof SppConnectThread && thread.isAlive()) {
            SppConnectThread connectThread = (SppConnectThread) thread;
            // Only a thread for the same device and UUID is stopped, and closing its socket is
            // what ends the connect.
            if (connectThread.uuid.equals(uuid) && BluetoothUtils.isSameDevice(connectThread.device, device)) {
                return close(connectThread.socket);
            }
        }
        return false;
    }

    private static boolean close(BluetoothSocket socket) {
        if (socket == null) {
            return false;
        }
        try {
            socket.getInputStream().close();
            socket.close();
        } catch (IOException e) {
            BluetoothLogger.warn("BleSession", "close", "IO Exception." + e.getMessage());
        }
        // True whenever a socket was given, even if closing it threw.
        return true;
    }
}
