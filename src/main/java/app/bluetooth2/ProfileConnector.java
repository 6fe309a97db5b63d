/*
 * A process-wide singleton whose constructor registers the broadcast receiver, adds a listener on
 * PairManager and requests the A2DP and HEADSET proxies. The proxies arrive later through
 * onServiceConnected; until then state queries read DISCONNECTED and profile connects are refused.
 * tryConnect either waits for an SDP fetch (message 16386, 30 s) or asks each proxy to connect,
 * arming 20 s messages 16384 and 16385, which handleA2dpState and handleHfpState cancel once a
 * profile leaves CONNECTING. Both handlers fold the two profile states into one EDR status, which
 * updateConnectionState stores in deviceStates and posts to the listeners on the main thread.
 * targetDevice marks the device being connected until its status settles.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.bluetooth.BluetoothCallbackAdapter;
import app.bluetooth.DeviceTask;
import app.bluetooth.callbacks.ProfileCallbackAdapter;
import app.profile.DeviceProfileState;
import app.scan.BluetoothOption;
import app.util.BluetoothLogger;
import app.util.BluetoothUtils;

/**
 * The classic (EDR) manager: A2DP and HFP through their profile proxies. Profile broadcasts
 * (BluetoothEventReceiver kind 1) reach the listeners of eventManager (ConnectionManager's
 * ProfileListener) as A2DP state, HFP state and, for the devices it tracks, the EDR status.
 */
public final class ProfileConnector extends BluetoothOperation implements BluetoothProfile.ServiceListener {
    public static volatile ProfileConnector instance;

    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(1, this));
    public final ProfileCallbackAdapter eventManager = new ProfileCallbackAdapter();
    /**
     * Keyed by device address. An entry exists while a device's EDR status is 1 or 2, or while
     * tryConnect waits for its UUIDs.
     */
    public final Map<String, DeviceProfileState> deviceStates = new ConcurrentHashMap<>();
    public volatile BluetoothA2dp a2dp;
    public volatile BluetoothHeadset headset;
    /**
     * The device of the latest tryConnect; updateConnectionState clears it once that device's
     * status is 0 or 2.
     */
    public volatile BluetoothDevice targetDevice;

    public static ProfileConnector getInstance() {
        if (instance == null) {
            synchronized (ProfileConnector.class) {
                if (instance == null) {
                    instance = new ProfileConnector();
                }
            }
        }
        return instance;
    }

    public ProfileConnector() {
        IntentFilter filter = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        getContext().registerReceiver(new BluetoothEventReceiver(1, this), filter);
        PairManager.getInstance().addListener(new BluetoothCallbackAdapter(2, this));
        // Without a default adapter no proxy is ever requested, so a2dp and headset stay null:
        // every state reads DISCONNECTED and no profile connect ever starts.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.getProfileProxy(getContext(), this, BluetoothProfile.A2DP);
            adapter.getProfileProxy(getContext(), this, BluetoothProfile.HEADSET);
        }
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

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.A2DP) {
            a2dp = (BluetoothA2dp) proxy;
        } else if (profile == BluetoothProfile.HEADSET) {
            headset = (BluetoothHeadset) proxy;
        }
        // Listeners hear every proxy change, including profiles other than A2DP and HEADSET, which
        // leave both fields untouched.
        eventManager.onServiceConnectionChanged(true, profile, proxy);
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.A2DP) {
            a2dp = null;
        } else if (profile == BluetoothProfile.HEADSET) {
            headset = null;
        }
        eventManager.onServiceConnectionChanged(false, profile, null);
    }

    public void addListener(Object listener) {
        eventManager.addUnique(listener);
    }

    public BluetoothDevice getTargetDevice() {
        return targetDevice;
    }

    public DeviceProfileState findDeviceState(BluetoothDevice device) {
        return device == null ? null : deviceStates.get(device.getAddress());
    }

    public int getA2dpState(BluetoothDevice device) {
        BluetoothA2dp proxy = a2dp;
        // The proxy is read once, so an onServiceDisconnected in between cannot null it before
        // getConnectionState is called.
        return proxy == null || checkDevice(device, false, "getA2dpState") ? BluetoothProfile.STATE_DISCONNECTED : proxy.getConnectionState(device);
    }

    public int getHfpState(BluetoothDevice device) {
        BluetoothHeadset proxy = headset;
        return proxy == null || checkDevice(device, false, "getHfpState") ? BluetoothProfile.STATE_DISCONNECTED : proxy.getConnectionState(device);
    }

    /**
     * True means the connect must not go on: either checkDevice refused the device, or the A2DP
     * proxy is not connected yet. Only the second case is logged here.
     */
    public boolean checkA2dpBlocked(BluetoothDevice device, String method) {
        if (checkDevice(device, false, method)) {
            return true;
        }
        if (a2dp == null) {
            BluetoothLogger.warn(tag, method, "A2DP is not ready.");
        }
        return a2dp == null;
    }

    public boolean checkHfpBlocked(BluetoothDevice device, String method) {
        if (checkDevice(device, false, method)) {
            return true;
        }
        if (headset == null) {
            BluetoothLogger.warn(tag, method, "HFP is not ready.");
        }
        return headset == null;
    }

    /** Connects both profiles of the device, once its service UUIDs are known. */
    public boolean tryConnect(BluetoothDevice device) {
        if (checkDevice(device, false, "tryConnect")) {
            return false;
        }
        targetDevice = device;
        // The code waits for UUIDs only when none are cached and the SDP fetch was started. If the
        // fetch cannot start, it falls through and tries both profiles anyway. While it waits, no
        // profile connect is made and true is returned.
        if (device.getUuids() == null && device.fetchUuidsWithSdp()) {
            DeviceProfileState state = findDeviceState(device);
            if (state == null) {
                state = new DeviceProfileState(device, BleGlobals.option.profileListener);
                deviceStates.put(device.getAddress(), state);
            }
            state.awaitingUuids = true;
            sendDelayedMessage(handler, 16386, device, 30000L);
            return true;
        }
        // Each profile is tried on its own. With the A2DP proxy ready and the HFP proxy still
        // null, only 16384 is armed and the result is still true.
        boolean a2dpStarted = !checkA2dpBlocked(device, "connectA2dp") && invoke(a2dp, "connect", device);
        boolean hfpStarted = !checkHfpBlocked(device, "connectHfp") && invoke(headset, "connect", device);
        if (a2dpStarted) {
            sendDelayedMessage(handler, 16384, device, 20000L);
        }
        if (hfpStarted) {
            sendDelayedMessage(handler, 16385, device, 20000L);
        }
        return a2dpStarted || hfpStarted;
    }

    public void handleA2dpState(BluetoothDevice device, int state) {
        // A CONNECTING report keeps the timeout running and any other state cancels it.
        // removeMessages(16384) drops every pending 16384, whatever device it was sent for.
        if (state != BluetoothProfile.STATE_CONNECTING) {
            handler.removeMessages(16384);
        }
        eventManager.onA2dpStatus(device, state);
        updateEdrState(device, state, getHfpState(device));
    }

    public void handleHfpState(BluetoothDevice device, int state) {
        if (state != BluetoothProfile.STATE_CONNECTING) {
            handler.removeMessages(16385);
        }
        eventManager.onHfpStatus(device, state);
        updateEdrState(device, getA2dpState(device), state);
    }

    private void updateEdrState(BluetoothDevice device, int a2dpState, int hfpState) {
        // Connected on either profile wins over connecting. Example: A2DP CONNECTING (1) with HFP
        // CONNECTED (2) gives 2; A2DP DISCONNECTING (3) with HFP DISCONNECTED (0) gives 0, because
        // DISCONNECTING counts as neither.
        int state = a2dpState == BluetoothProfile.STATE_CONNECTED || hfpState == BluetoothProfile.STATE_CONNECTED ? 2
                : a2dpState == BluetoothProfile.STATE_CONNECTING || hfpState == BluetoothProfile.STATE_CONNECTING ? 1 : 0;
        DeviceProfileState entry = findDeviceState(device);
        // A tracked device is reported only when its status changes, and an untracked one only
        // when it is targetDevice. So profile events of other devices create no entries, and
        // repeated reports are dropped.
        if (entry == null ? BluetoothUtils.isSameDevice(device, targetDevice) : entry.state != state) {
            updateConnectionState(device, state);
        }
    }

    /** Records the EDR status of a device (0, 1, 2) and tells the listeners. */
    public void updateConnectionState(BluetoothDevice device, int state) {
        if (device == null) {
            return;
        }
        if (state == 0) {
            deviceStates.remove(device.getAddress());
        } else {
            DeviceProfileState entry = findDeviceState(device);
            if (entry == null) {
                entry = new DeviceProfileState(device, BleGlobals.option.profileListener);
                deviceStates.put(device.getAddress(), entry);
            }
            entry.state = state;
        }
        // Status 1 keeps the target and its UUID wait; status 0 or 2 ends both.
        if (state != 1 && BluetoothUtils.isSameDevice(device, targetDevice)) {
            targetDevice = null;
            handler.removeMessages(16386);
        }
        handler.post(new DeviceTask(this, device, state, 2));
    }

    public void disconnectA2dp(BluetoothDevice device, int reason) {
        handler.removeMessages(16384);
        if (getA2dpState(device) != BluetoothProfile.STATE_DISCONNECTED) {
            invoke(a2dp, "disconnect", device);
        }
        // Status 0 is reported at once, without waiting for a broadcast, unless HFP is still
        // CONNECTED. An HFP that is only CONNECTING still yields 0.
        if (getHfpState(device) != BluetoothProfile.STATE_CONNECTED) {
            updateConnectionState(device, 0);
        }
    }

    public void disconnectHfp(BluetoothDevice device, int reason) {
        handler.removeMessages(16385);
        if (getHfpState(device) != BluetoothProfile.STATE_DISCONNECTED) {
            invoke(headset, "disconnect", device);
        }
        if (getA2dpState(device) != BluetoothProfile.STATE_CONNECTED) {
            updateConnectionState(device, 0);
        }
    }

    /**
     * Both proxies are asked to disconnect whatever their state. A null proxy makes invoke return
     * false, so the status 0 report still follows.
     */
    public void disconnectEdr(BluetoothDevice device, int reason) {
        handler.removeMessages(16386);
        invoke(a2dp, "disconnect", device);
        invoke(headset, "disconnect", device);
        updateConnectionState(device, 0);
    }

    /** A failed or removed bond ends the EDR connect of the target. */
    public static void handleBondStatus(ProfileConnector connector, BluetoothDevice device, int bondState) {
        // Only BOND_NONE for the current target counts. Bond changes of other devices, and changes
        // to BONDING or BONDED, do nothing here.
        if (bondState == BluetoothDevice.BOND_NONE && BluetoothUtils.isSameDevice(device, connector.targetDevice)) {
            connector.updateConnectionState(device, 0);
        }
    }

    /** connect and disconnect of the profile proxies are hidden, so they are called by reflection. */
    private boolean invoke(BluetoothProfile proxy, String method, BluetoothDevice device) {
        if (proxy == null || device == null) {
            return false;
        }
        try {
            // getMethod finds a public method of that name taking one BluetoothDevice. A null or
            // non-Boolean result counts as false, and any exception, such as a missing method, is
            // logged and gives false.
            Object result = proxy.getClass().getMethod(method, BluetoothDevice.class).invoke(proxy, device);
            return result instanceof Boolean && (Boolean) result;
        } catch (Exception e) {
            BluetoothLogger.error(tag, method, "Exception : " + e);
            return false;
        }
    }
}
