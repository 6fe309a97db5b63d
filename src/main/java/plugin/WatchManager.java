package plugin;

import app.bluetooth3.BtCallbackAdapter;
import app.ble.BleConnectParam;
import app.ble.BleDevice;
import app.ble.BleScanMessage;
import app.bluetooth2.BleGlobals;
import app.bluetooth2.BluetoothEventReceiver;
import app.bluetooth2.ConnectionManager;
import app.bluetooth2.DispatchAdapter;
import app.convert.ConvertCallback;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.ArraysKt;
import collections.MapUtils;
import com.antonkarpenko.ffmpegkit.ResultPostTask;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.scan.BluetoothOption;
import app.channel.map.Failure;
import app.channel.map.Pair2;
import app.util.BluetoothLogger;
import app.util.BluetoothUtils;
import app.bluetooth.dispatch.DispatchTask;
import app.bluetooth.dispatch.DispatchTask2;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;
import app.entity.DeviceRecord;
import logger.LevelLogPrinter;
import logger.LogPrinter;
import logger.TagLogPrinter;
import logger.WrappedLogPrinter;
import io.flutter.plugin.common.BinaryMessenger;
import platform.BluetoothHelper;
import app.battery.*;
import io.flutter.plugin.common.MethodChannel.Result;
import app.channel.map.ResultKt;
import app.watch.ImageUtils;
import sdk.LogConfig;
import sdk.SdkLogConfig;
import kotlin.text.StringsKt;
import kotlin.text.Charsets;
import app.lansanix.task.FatFileCreateTask;
import bluetooth.uuids.BluetoothUuids;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jieli.jl_rcsp.impl.RTCOpImpl;
import com.jieli.jl_rcsp.impl.RcspAuth;
import com.jieli.jl_rcsp.impl.RcspOpImpl;
import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.model.command.custom.CustomCmd;
import com.jieli.jl_rcsp.model.device.BatteryInfo;
import com.jieli.jl_rcsp.model.response.ExternalFlashMsgResponse;
import com.jieli.jl_rcsp.model.response.TargetInfoResponse;
import com.jieli.jl_rcsp.tool.DeviceStatusManager;
import com.jieli.jl_rcsp.util.CommandBuilder;
import com.jieli.jl_rcsp.util.WatchFileUtil;
import com.evnenix.smartearbuds.MainActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 手表功能管理器
 * 管理 BLE/SPP 连接、设备信息、表盘等
 */
public final class WatchManager implements MethodCallHandler {
    public final Context context;
    public final MethodChannel channel;
    public final Handler mainHandler;
    public final ExecutorService executor;

    public MainActivity activity;
    public boolean sdkInitialized;
    public ConnectionManager connectionManager;
    public BtWatchOp watchOp;
    public RTCOpImpl rtcOp;
    public RcspAuth rcspAuth;
    public boolean callbackRegistered;
    public final HashSet authedAddresses;
    public final HashMap pendingDevices;
    public final HashMap deviceCache;
    public final HashMap scanMessageCache;
    public final HashSet scannedDevices;

    public final SharedPreferences preferences;
    public DispatchTask2 reconnectTimeout;
    public DeviceTask sppSwitchTimeout;
    public DispatchTask2 sppConnectTask;
    public DeviceTask mtuTimeoutTask;

    public BluetoothDevice connectedDevice;
    public BluetoothDevice lastBleDevice;
    public BluetoothDevice lastSppDevice;
    public BluetoothDevice mtuRequestDevice;
    public boolean pendingSppSwitch;
    public String pendingSppBleAddress;
    public String pendingSppEdrAddress;
    public boolean reconnectInFlight;
    public String reconnectAddress;
    public boolean manualDisconnectRequested;
    // 每次手动断开递增，延迟的回连任务据此判断是否已过期
    public int manualDisconnectCount;
    public long lastManualDisconnectTime;

    public BatteryInfo batteryInfo;
    public Runnable batteryRunnable;
    public String lastErrorMessage;
    public final String bleLogTag = "JL-Ble";
    public final String convertLogTag = "JL-Convert";

    public Result pendingBatteryResult;
    public Result pendingEnableResult;
    public Result pendingPermissionResult;

    public boolean receiverRegistered;
    // 🔥 Dart 已通知连接的设备地址集合（避免重复通知）
    public final HashSet dartNotifiedAddresses;
    public final HashMap delayedConnectTasks;
    public final BluetoothEventReceiver bondStateReceiver;
    public final HashMap bondDelayTasks;
    public final BtCallbackAdapter connectListener;
    public final AuthListener rcspAuthListener;
    public final WatchStateCallback watchCallback;
    public final BatteryEventListener rcspEventListener;
    public final CustomCmdCallback rcspCallback;

    public WatchManager(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.channel = new MethodChannel(messenger, "jieli_bluetooth");

        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newSingleThreadExecutor();

        authedAddresses = new HashSet();
        pendingDevices = new HashMap();
        deviceCache = new HashMap();
        scanMessageCache = new HashMap();
        scannedDevices = new HashSet();

        preferences = context.getSharedPreferences("jieli_bluetooth", Context.MODE_PRIVATE);

        channel.setMethodCallHandler(this);

        this.bondStateReceiver = new BluetoothEventReceiver(5, this);
        if (!receiverRegistered) {
            IntentFilter bondFilter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BluetoothHelper.registerReceiver(context, bondStateReceiver, bondFilter);
            } else {
                context.registerReceiver(bondStateReceiver, bondFilter);
            }
            receiverRegistered = true;
        }

        this.dartNotifiedAddresses = new HashSet();
        this.delayedConnectTasks = new HashMap();
        this.bondDelayTasks = new HashMap();
        this.connectListener = new BtCallbackAdapter(2, this);
        this.rcspAuthListener = new AuthListener(this);
        this.watchCallback = new WatchStateCallback(this);
        this.rcspEventListener = new BatteryEventListener(this);
        this.rcspCallback = new CustomCmdCallback(this);
    }

    public static final void postReply(WatchManager manager, Result reply, boolean success, String code, String message) {
        manager.mainHandler.post(new FatFileCreateTask(reply, success, code, message, 2));
    }

    public static final void postReplyData(WatchManager manager, Result reply, boolean success, String code, String message, String data) {
        manager.mainHandler.post(new SuccessCallback(reply, success, code, message, data));
    }

    public static final void handleDeviceConnectedEvent(WatchManager manager, BluetoothDevice device) {
        if (manager.manualDisconnectRequested) {
            Log.d("JieliBluetoothPlugin", "handleDeviceConnectedEvent ignored: manualDisconnectRequested device=" + device.getAddress());
            ConnectionManager cm = manager.connectionManager;
            if (cm != null) {
                cm.disconnectDevice(device);
            }
            return;
        }

        if (!manager.authedAddresses.contains(device.getAddress())) {
            manager.scheduleDeviceConnect(device);
            return;
        }
        ConnectionManager connectionManager = manager.connectionManager;
        int connectWay = (connectionManager != null && connectionManager.isSppConnected(device)) ? 1 : 0;
        Log.d(manager.bleLogTag, "handleDeviceConnectedEvent device=" + device.getAddress() + " connectWay=" + connectWay);
        if (connectWay == 0) {
            manager.requestHighPriorityConnection(device);
            ConnectionManager cm = manager.connectionManager;
            BleDevice bleDevice;
            int currentMtu = (cm != null && (bleDevice = cm.gattManager.findDevice(device)) != null) ? bleDevice.bleMtu : 0;
            BluetoothOption option;
            int targetMtu = (manager.connectionManager != null && (option = BleGlobals.option) != null) ? ((BleConnectParam) option.connectParam).requestMtu : 0;
            Log.d(manager.bleLogTag, "BLE connected currentMtu=" + currentMtu + " targetMtu=" + targetMtu + " device=" + device.getAddress());
            if (targetMtu > 0 && currentMtu != targetMtu) {
                boolean requested = true;
                if (manager.mtuTimeoutTask == null) {
                    boolean success = false;
                    ConnectionManager cm2 = manager.connectionManager;
                    if (cm2 != null) {
                        success = cm2.gattManager.requestMtu(device, targetMtu);
                    }
                    Log.d(manager.bleLogTag, "requestBleMtu mtu=" + targetMtu + " success=" + success + " device=" + device.getAddress());
                    requested = success;
                    if (success) {
                        manager.mtuRequestDevice = device;
                        DeviceTask task = new DeviceTask(manager, device, 0);
                        manager.mtuTimeoutTask = task;
                        manager.mainHandler.postDelayed(task, 12000L);
                    }
                }
                if (requested) {
                    return;
                }
            }
        }
        manager.handleConnected(device);
    }

    public static final void onAuthData(WatchManager manager, BluetoothDevice device, byte[] data) {
        if (!manager.authedAddresses.contains(device.getAddress())) {
            RcspAuth rcspAuth = manager.rcspAuth;
            if (rcspAuth != null) {
                rcspAuth.handleAuthData(device, data);
            }
        } else {
            String deviceAddress = device.getAddress();
            BluetoothDevice connected = manager.connectedDevice;
            if (Objects.equals(deviceAddress, connected != null ? connected.getAddress() : null)) {
                BtWatchOp watchOp = manager.watchOp;
                if (watchOp != null) {
                    watchOp.notifyReceiveDeviceData(device, data);
                }
            }
        }
    }

    /** Turns a watch file path into "/" plus its file name; empty and "null" paths give null. */
    public static final String toWatchFilePath(WatchManager manager, String path) {
        if (path != null && path.length() != 0 && !"null".equalsIgnoreCase(path) && !"/null".equalsIgnoreCase(path)) {
            String fileName = WatchFileUtil.getFileName(path);
            return ImageUtils.devicePathOf("/", fileName != null ? fileName : path);
        }
        return null;
    }

    @Override
    public final void onMethodCall(MethodCall call, Result result) {
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "initialize": {
                    Boolean pairEnabled = (Boolean) call.argument("pairEnabled");
                    boolean pairOk = pairEnabled != null ? pairEnabled.booleanValue() : true;
                    if (sdkInitialized) {
                        applyPairEnabled(pairOk);
                    } else {
                        try {
                            configureSdkLog(BluetoothLogger.class);
                            for (String clsName : CollectionsKt.listOf(new String[]{"com.jieli.jl_rcsp.util.JL_Log", "com.jieli.jl_bt_ota.util.JL_Log"})) {
                                try { configureSdkLog(Class.forName(clsName)); } catch (Exception ignored) {}
                            }
                        } catch (Exception err) {
                            StringBuilder sb = new StringBuilder("SDK \u65e5\u5fd7\u914d\u7f6e\u5931\u8d25: ");
                            sb.append(err.getMessage());
                            Log.w(convertLogTag, sb.toString());
                        }
                        BluetoothOption scanSettings = BluetoothOption.createDefault();
                        LogConfig sdkConfig = (SdkLogConfig) scanSettings.sdkConfig;
                        LogPrinter logger = sdkConfig.logger;
                        if (logger instanceof TagLogPrinter) {
                            ((TagLogPrinter) logger).tag = "";
                        } else if (logger instanceof WrappedLogPrinter) {
                            ((WrappedLogPrinter) logger).delegate.tag = "";
                        }
                        BleConnectParam connectParam = (BleConnectParam) scanSettings.connectParam;
                        sdkConfig.logger = new LevelLogPrinter(1);
                        char[] digits = BluetoothUtils.HEX_DIGITS;
                        ((BleConnectParam) scanSettings.connectParam).requestMtu = 509;
                        connectParam.isUseBleBondWay = pairOk;
                        if (!BleGlobals.ready) {
                            Context ctx = context.getApplicationContext();
                            BleGlobals.appContext = ctx;
                            BleGlobals.setOption(scanSettings);
                            UUID uuid = BluetoothUuids.SERIAL_PORT_SERVICE;
                            Locale locale = Locale.ENGLISH;
                            BluetoothLogger.debug("k", "init", "Lib name = v2.0.0_beta1(10600),\n ");
                            BleGlobals.ready = true;
                        } else {
                            BleGlobals.setOption(scanSettings);
                        }
                        ConnectionManager cm = ConnectionManager.getInstance();
                        BleGlobals.setOption(scanSettings);
                        if (!callbackRegistered) { cm.callbackManager.addUnique(connectListener); callbackRegistered = true; }
                        connectionManager = cm;
                        BtWatchOp wm = new BtWatchOp(cm);
                        wm.registerOnWatchCallback(watchCallback);
                        wm.registerOnRcspEventListener(rcspEventListener);
                        wm.registerOnRcspCallback(rcspCallback);
                        watchOp = wm;
                        rtcOp = new RTCOpImpl(wm);
                        DispatchAdapter authListener = new DispatchAdapter(15, this);
                        rcspAuth = new RcspAuth(authListener, rcspAuthListener);
                        ConnectionManager cm2 = connectionManager;
                        if (cm2 != null) { cm2.startQueuedTasks(); }
                        ConnectionManager cm3 = connectionManager;
                        BluetoothDevice connectedDevice;
                        if (cm3 != null && (connectedDevice = cm3.getConnectedDevice()) != null) { scheduleDeviceConnect(connectedDevice); } else { autoReconnect(); }
                        sdkInitialized = true;
                    }
                    result.success(Boolean.TRUE);
                    return;
                }
                case "setPairEnabled": {
                    Boolean enabledArg = (Boolean) call.argument("enabled");
                    applyPairEnabled(enabledArg != null ? enabledArg.booleanValue() : true);
                    result.success(Boolean.TRUE);
                    return;
                }
                case "getMissingPermissions": {
                    result.success(getMissingPermissions());
                    return;
                }
                case "ensurePermissions": {
                    if (hasScanPermission() && hasConnectPermission() && isLocationReady()) {
                        result.success(Boolean.TRUE);
                        return;
                    }
                    MainActivity currentActivity = activity;
                    if (currentActivity == null) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                    if (pendingPermissionResult != null) {
                        result.error("PERMISSION_PENDING", "Permission request already in progress", null);
                        return;
                    }
                    ArrayList<String> permissions = getMissingPermissions();
                    if (permissions.isEmpty()) {
                        result.success(Boolean.valueOf(isLocationReady()));
                        return;
                    }
                    pendingPermissionResult = result;
                    ActivityCompat.requestPermissions(currentActivity, permissions.toArray(new String[0]), 9101);
                    return;
                }
                case "ensureBluetoothEnabled": {
                    Boolean requestArg = (Boolean) call.argument("requestEnable");
                    boolean requestEnable = requestArg != null ? requestArg.booleanValue() : true;
                    BluetoothAdapter enableAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (enableAdapter == null) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                    if (enableAdapter.isEnabled()) {
                        result.success(Boolean.TRUE);
                        return;
                    }
                    if (!requestEnable) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                    Activity enableActivity = activity;
                    if (enableActivity == null) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                    if (pendingEnableResult != null) {
                        result.error("BLUETOOTH_ENABLE_PENDING", "Bluetooth enable request already in progress", null);
                        return;
                    }
                    Result enableReply = pendingEnableResult = result;
                    try {
                        enableActivity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 9102);
                    } catch (Exception enableErr) {
                        pendingEnableResult = null;
                        enableReply.error("BLUETOOTH_ENABLE_FAILED", "Failed to request enabling Bluetooth", enableErr.getMessage());
                    }
                    return;
                }
                case "connectDevice": {
                    String deviceId = (String) call.argument("deviceId");
                    if (deviceId == null || deviceId.length() == 0) {
                        result.error("INVALID_ARGS", "Missing deviceId", null);
                        return;
                    }
                    boolean connectOk;
                    BluetoothAdapter connectAdapter;
                    if (hasConnectPermission() && (connectAdapter = BluetoothAdapter.getDefaultAdapter()) != null) {
                        HashMap cache = deviceCache;
                        BluetoothDevice targetDevice = (BluetoothDevice) cache.get(deviceId);
                        if (targetDevice == null) {
                            targetDevice = connectAdapter.getRemoteDevice(deviceId);
                        }
                        cache.put(deviceId, targetDevice);
                        ConnectionManager connectCm = connectionManager;
                        connectOk = connectCm != null ? connectCm.connectWithType(targetDevice, 0) : false;
                    } else {
                        connectOk = false;
                    }
                    result.success(Boolean.valueOf(connectOk));
                    return;
                }
                case "startScan":
                    startScan();
                    result.success(null);
                    return;
                case "stopScan": {
                    ConnectionManager stopCm = connectionManager;
                    stopped: {
                        if (stopCm != null) {
                            String logTag = bleLogTag;
                            try {
                                Method[] refMethods = ConnectionManager.class.getMethods();
                                Method scanToggle = null;
                                int len = refMethods.length; for (int j = 0; j < len; j++) { Method mm = refMethods[j]; if (!Objects.equals(mm.getName(), "stopBLEScan")) continue; scanToggle = mm; break; }
                                if (scanToggle != null) {
                                    scanToggle.invoke(stopCm);
                                    Log.d(logTag, "stopBLEScan invoked via reflection");
                                    break stopped;
                                }
                            } catch (Exception refErr) {
                                StringBuilder sb2 = new StringBuilder("stopBLEScan failed: ");
                                sb2.append(refErr.getMessage());
                                Log.w(logTag, sb2.toString());
                            }
                            stopCm.scanner.stopScan();
                        }
                    }
                    result.success(null);
                    return;
                }
                case "getDeviceInfo": {
                    String backedAddress = preferences.getString("last_connected_device", null);
                    Log.d("JieliBluetoothPlugin", "\ud83d\udd0d getDeviceInfo: \u7f13\u5b58\u7684\u5730\u5740 = ".concat(backedAddress == null ? "\u65e0" : backedAddress));
                    Map infoMap;
                    if (manualDisconnectRequested) {
                        Log.d("JieliBluetoothPlugin", "\ud83d\udd0d getDeviceInfo: \u624b\u52a8\u65ad\u5f00\u4e2d\uff0c\u8fd4\u56de\u672a\u8fde\u63a5\u72b6\u6001");
                        infoMap = (backedAddress != null && backedAddress.length() != 0)
                                ? MapUtils.mapOf(new Pair2("status", "Disconnected"), new Pair2("uuid", backedAddress))
                                : MapUtils.mapOf(new Pair2("status", "Disconnected"));
                    } else {
                        BluetoothDevice selectedDevice = connectedDevice;
                        ConnectionManager infoCm;
                        if (selectedDevice != null && (infoCm = connectionManager) != null && infoCm.isConnected(selectedDevice)) {
                            Log.d("JieliBluetoothPlugin", "\ud83d\udd0d getDeviceInfo: \u8bbe\u5907\u5df2\u8fde\u63a5\uff0c\u5730\u5740 = " + selectedDevice.getAddress());
                            TargetInfoResponse connectedInfo = null;
                            RcspOpImpl infoOp = watchOp;
                            if (infoOp != null) {
                                connectedInfo = infoOp.getDeviceInfo(selectedDevice);
                            }
                            int power = -1;
                            BatteryInfo info = batteryInfo;
                            if (info != null) {
                                power = info.getBattery();
                            }
                            String name;
                            if (connectedInfo == null || (name = connectedInfo.getName()) == null) {
                                try {
                                    name = selectedDevice.getName();
                                    if (name == null) {
                                        name = selectedDevice.getAddress();
                                    }
                                } catch (SecurityException e2) {
                                    name = selectedDevice.getAddress();
                                }
                            }
                            String versionName;
                            if (connectedInfo == null || (versionName = connectedInfo.getVersionName()) == null) {
                                versionName = "Unknown";
                            }
                            int sdkType = connectedInfo != null ? connectedInfo.getSdkType() : 0;
                            infoMap = MapUtils.mapOf(
                                    new Pair2("name", name),
                                    new Pair2("version", versionName),
                                    new Pair2("power", Integer.valueOf(power)),
                                    new Pair2("uuid", selectedDevice.getAddress()),
                                    new Pair2("deviceType", "Health device"),
                                    new Pair2("sdkType", Integer.valueOf(sdkType)));
                        } else {
                            Log.d("JieliBluetoothPlugin", "\ud83d\udd0d getDeviceInfo: \u8bbe\u5907\u672a\u8fde\u63a5");
                            if (backedAddress != null && backedAddress.length() != 0) {
                                Log.d("JieliBluetoothPlugin", "\ud83d\udd0d getDeviceInfo: \u8fd4\u56de\u7f13\u5b58\u7684\u5730\u5740");
                                infoMap = MapUtils.mapOf(new Pair2("status", "Disconnected"), new Pair2("uuid", backedAddress));
                            } else {
                                Log.d("JieliBluetoothPlugin", "\ud83d\udd0d getDeviceInfo: \u65e0\u7f13\u5b58\u5730\u5740\uff0c\u8fd4\u56de\u672a\u8fde\u63a5\u72b6\u6001");
                                infoMap = MapUtils.mapOf(new Pair2("status", "Disconnected"));
                            }
                        }
                    }
                    result.success(infoMap);
                    return;
                }
                case "getBatteryInfo": {
                    if (manualDisconnectRequested) {
                        result.success(MapUtils.mapOf(new Pair2("batteryLevel", -1), new Pair2("isCharging", false)));
                        return;
                    }
                    BluetoothDevice selectedDevice = connectedDevice;
                    if (selectedDevice == null) {
                        result.success(MapUtils.mapOf(new Pair2("batteryLevel", -1), new Pair2("isCharging", false)));
                        return;
                    }
                    BatteryInfo infoRef = batteryInfo;
                    if (infoRef != null) {
                        if (pendingBatteryResult != null) {
                            result.success(MapUtils.mapOf(new Pair2("batteryLevel", Integer.valueOf(infoRef.getBattery())), new Pair2("isCharging", false)));
                            return;
                        }
                        pendingBatteryResult = result;
                        if (selectedDevice != null) {
                            WatchOpImpl battOp = watchOp;
                            if (battOp != null) {
                                battOp.requestDevicePower(new CustomCmdResultCallback(this));
                            }
                        }
                        mainHandler.postDelayed(batteryRunnable = new DispatchTask(26, this, infoRef), 1500L);
                        return;
                    }
                    if (pendingBatteryResult != null) {
                        result.error("BATTERY_PENDING", "Battery request in progress", null);
                        return;
                    }
                    pendingBatteryResult = result;
                    if (selectedDevice != null) {
                        WatchOpImpl battOp = watchOp;
                        if (battOp != null) {
                            battOp.requestDevicePower(new CustomCmdResultCallback(this));
                        }
                    }
                    Runnable battTimeout = new BatteryTask(this, 0);
                    batteryRunnable = battTimeout;
                    mainHandler.postDelayed(battTimeout, 3000L);
                    return;
                }
                case "syncSystemTime": {
                    BluetoothDevice syncTarget = connectedDevice;
                    if (syncTarget == null) {
                        result.success(MapUtils.mapOf(new Pair2("success", false), new Pair2("error", "Device not connected")));
                        return;
                    }
                    RTCOpImpl syncOp = rtcOp;
                    if (syncOp != null) {
                        WatchOpResultCallback syncCallback = new WatchOpResultCallback(result, 4);
                        syncOp.syncTime(syncTarget, syncCallback);
                    }
                    return;
                }
                case "getDeviceModel": {
                    BluetoothDevice modelDevice = connectedDevice;
                    TargetInfoResponse modelInfo = null;
                    if (modelDevice != null) {
                        RcspOpImpl modelOp = watchOp;
                        if (modelOp != null) {
                            modelInfo = modelOp.getDeviceInfo(modelDevice);
                        }
                    }
                    int sdkType = modelInfo != null ? modelInfo.getSdkType() : 0;
                    String modelVersion;
                    if (modelInfo == null || (modelVersion = modelInfo.getVersionName()) == null) {
                        modelVersion = "Unknown";
                    }
                    result.success(MapUtils.mapOf(new Pair2("model", "SDK type: " + sdkType), new Pair2("version", modelVersion)));
                    return;
                }
                case "getCurrentDial": {
                    WatchOpImpl dialOp = watchOp;
                    if (dialOp != null) {
                        WatchOpResultCallback dialCallback = new WatchOpResultCallback(result, 1);
                        dialOp.getCurrentWatchInfo(dialCallback);
                    } else {
                        result.success("Unknown");
                    }
                    return;
                }
                case "setScreenImage": {
                    String sourcePath = (String) call.argument("imagePath");
                    String targetName = (String) call.argument("targetPath");
                    String customBgName = (String) call.argument("backgroundName");
                    if (sourcePath == null || sourcePath.length() == 0 || targetName == null || targetName.length() == 0) {
                        result.error("INVALID_ARGS", "Missing imagePath or targetPath", null);
                        return;
                    }
                    BluetoothDevice imgTarget = connectedDevice;
                    BtWatchOp imgManager = watchOp;
                    if (imgTarget == null || imgManager == null) {
                        result.success(MapUtils.mapOf(new Pair2("success", false), new Pair2("error", "Device not connected")));
                    } else {
                        File sourceFile = new File(sourcePath);
                        if (!sourceFile.exists()) {
                            result.success(MapUtils.mapOf(new Pair2("success", false), new Pair2("error", "Image not found")));
                        } else {
                            long fileSize = sourceFile.length();
                            Log.d(convertLogTag, "setScreenImage path=" + sourcePath + " size=" + fileSize + " bytes backgroundName=" + customBgName);
                            preferences.edit().putString("last_custom_dial_path", sourcePath).apply();
                            WatchFileUploadTask uploadTask = new WatchFileUploadTask(this, sourceFile, customBgName, imgTarget, imgManager, result);
                            executor.execute(uploadTask);
                        }
                    }
                    return;
                }
                case "cancelImageTransfer": {
                    WatchOpImpl cancelOp = watchOp;
                    if (cancelOp != null) {
                        cancelOp.cancelTransfer();
                    }
                    result.success(Boolean.TRUE);
                    return;
                }
                case "getDialBackground": {
                    BtWatchOp bgManager = watchOp;
                    if (bgManager == null) {
                        result.success(MapUtils.mapOf(new Pair2("success", false), new Pair2("imagePath", ""), new Pair2("error", "Device not connected")));
                    } else {
                        WatchBgCallback bgCallback = new WatchBgCallback(this, result, bgManager, 3);
                        bgManager.getCurrentWatchInfo(bgCallback);
                    }
                    return;
                }
                case "getDialList": {
                    if (connectedDevice == null) {
                        result.success(EmptyList.INSTANCE);
                    } else {
                        WatchOpImpl listOp = watchOp;
                        if (listOp != null) {
                            ConvertCallback listCallback = new ConvertCallback(18, result, this);
                            listOp.listWatchList(listCallback);
                        }
                    }
                    return;
                }
                case "deleteDial": {
                    String delName = (String) call.argument("dialName");
                    if (delName == null || delName.length() == 0) {
                        result.error("INVALID_ARGS", "Missing dialName", null);
                        return;
                    }
                    String delTarget = ImageUtils.devicePathOf("/", delName);
                    if (delTarget == null) {
                        delTarget = toUpperDialPath(delName);
                    }
                    WatchOpImpl deleteOp = watchOp;
                    if (deleteOp != null) {
                        WatchOpResultCallback deleteCb = new WatchOpResultCallback(result, 0);
                        deleteOp.deleteWatchFile(delTarget, deleteCb);
                    } else {
                        result.success(MapUtils.mapOf(new Pair2("success", false), new Pair2("error", "Device not connected")));
                    }
                    return;
                }
                case "setCurrentDial": {
                    String dialName = (String) call.argument("dialName");
                    if (dialName == null || dialName.length() == 0) {
                        result.error("INVALID_ARGS", "Missing dialName", null);
                        return;
                    }
                    String dialPath = ImageUtils.devicePathOf("/", dialName);
                    if (dialPath == null) {
                        dialPath = toUpperDialPath(dialName);
                    }
                    WatchOpImpl setOp = watchOp;
                    if (setOp != null) {
                        WatchOpResultCallback setCb = new WatchOpResultCallback(result, 2);
                        setOp.setCurrentWatchInfo(dialPath, setCb);
                    } else {
                        result.success(MapUtils.mapOf(new Pair2("success", false), new Pair2("error", "Device not connected")));
                    }
                    return;
                }
                case "setCustomDialBackground": {
                    String backgroundName = (String) call.argument("backgroundName");
                    if (backgroundName == null || backgroundName.length() == 0) {
                        result.error("INVALID_ARGS", "Missing backgroundName", null);
                        return;
                    }
                    String bgPath = ImageUtils.devicePathOf("/", backgroundName);
                    if (bgPath == null) {
                        bgPath = toUpperDialPath(backgroundName);
                    }
                    WatchOpImpl bgOp = watchOp;
                    if (bgOp != null) {
                        WatchOpResultCallback bgCb = new WatchOpResultCallback(result, 3);
                        bgOp.enableCustomWatchBg(bgPath, bgCb);
                    } else {
                        result.success(MapUtils.mapOf(new Pair2("success", false), new Pair2("error", "Device not connected")));
                    }
                    return;
                }
                case "getCustomDialBackgroundInfo": {
                    BtWatchOp customBgManager = watchOp;
                    if (customBgManager == null) {
                        result.success(MapUtils.mapOf(new Pair2("success", false), new Pair2("backgroundPath", ""), new Pair2("imagePath", ""), new Pair2("error", "Device not connected")));
                    } else {
                        WatchBgCallback customBgCallback = new WatchBgCallback(this, result, customBgManager, 1);
                        customBgManager.getCurrentWatchInfo(customBgCallback);
                    }
                    return;
                }
                case "enableAlarm":
                case "deleteAlarm":
                case "getAlarmList":
                case "setAlarm":
                    result.error("NOT_SUPPORTED", "\u95f9\u949f\u529f\u80fd\u6682\u672a\u5f00\u653e", null);
                    return;
                case "getDeviceScreenSize": {
                    BluetoothDevice screenSizeDevice = connectedDevice;
                    Map screenSizeMap;
                    if (screenSizeDevice == null) {
                        screenSizeMap = MapUtils.mapOf(new Pair2("width", 0), new Pair2("height", 0));
                    } else {
                        Pair2 screenSize = getScreenSize(screenSizeDevice);
                        int width = ((Number) screenSize.first).intValue();
                        int height = ((Number) screenSize.second).intValue();
                        screenSizeMap = MapUtils.mapOf(new Pair2("width", Integer.valueOf(width)), new Pair2("height", Integer.valueOf(height)));
                    }
                    result.success(screenSizeMap);
                    return;
                }
                case "findDevice": {
                    Integer durationArg = (Integer) call.argument("duration");
                    int searchTime = durationArg != null ? durationArg.intValue() : 10;
                    boolean searchOk = false;
                    if (connectedDevice != null) {
                        WatchOpImpl searchOp = watchOp;
                        if (searchOp != null) {
                            searchOp.sendRcspCommand(CommandBuilder.buildSearchDevCmd(1, searchTime), null);
                        }
                        searchOk = true;
                    }
                    result.success(Boolean.valueOf(searchOk));
                    return;
                }
                case "sendCustomCommand": {
                    Object dataArg = call.argument("data");
                    byte[] cmdData = (byte[]) dataArg;
                    Object noRespArg = call.argument("noResponse");
                    boolean noResponse = noRespArg != null ? ((Boolean) noRespArg).booleanValue() : false;
                    if (cmdData == null) {
                        result.error("INVALID_ARGS", "Missing data", null);
                        return;
                    }
                    BtWatchOp cmdManager = watchOp;
                    ConnectionManager cmdConnMgr = connectionManager;
                    BluetoothDevice cmdDev = null;
                    if (cmdConnMgr != null) {
                        BluetoothDevice sppSelectedDevice = lastSppDevice;
                        if (sppSelectedDevice == null || !cmdConnMgr.isSppConnected(sppSelectedDevice)) {
                            BluetoothDevice bleSelectedDevice = lastBleDevice;
                            if (bleSelectedDevice == null || !cmdConnMgr.isGattConnected(bleSelectedDevice)) {
                                BluetoothDevice fallbackDevice = connectedDevice;
                                if (fallbackDevice != null && cmdConnMgr.isConnected(fallbackDevice)) {
                                    cmdDev = fallbackDevice;
                                }
                            } else {
                                cmdDev = bleSelectedDevice;
                            }
                        } else {
                            cmdDev = sppSelectedDevice;
                        }
                    }
                    if (cmdDev != null && cmdManager != null) {
                        try {
                            BluetoothDevice currentDev = cmdManager.currentDevice;
                            if (currentDev == null || !Objects.equals(currentDev.getAddress(), cmdDev.getAddress())) {
                                cmdManager.currentDevice = cmdDev;
                            }
                        } catch (Exception e2) {
                        }
                        if (!authedAddresses.contains(cmdDev.getAddress())) {
                            result.error("NOT_AUTHED", "Device not authenticated yet", null);
                        } else {
                            Integer maxMTU;
                            try {
                                int maxMtuValue = DeviceStatusManager.getInstance().getMaxCommunicationMtu(cmdDev);
                                maxMTU = null;
                                if (maxMtuValue > 23) {
                                    int payloadLimit = maxMtuValue - 23;
                                    maxMTU = payloadLimit < 1 ? 1 : payloadLimit;
                                }
                            } catch (Exception e2) {
                                maxMTU = null;
                            }
                            if (maxMTU != null && cmdData.length > maxMTU.intValue()) {
                                String sizeStr = "Custom command payload too large: " + cmdData.length + " bytes, limit=" + maxMTU + " bytes (protocolMtu-23)";
                                result.error("DATA_TOO_LARGE", sizeStr, null);
                            } else {
                                CommandBase customCmd = noResponse
                                        ? CommandBuilder.buildCustomCmdWithoutResponse(cmdData)
                                        : CommandBuilder.buildCustomCmd(cmdData);
                                CustomCmd finalCmd = (CustomCmd) (customCmd instanceof CustomCmd ? customCmd : null);
                                if (finalCmd == null) {
                                    result.error("BUILD_FAILED", "Failed to build custom command", null);
                                } else {
                                    String linkLog = "sendCustomCommand(noResponse=" + noResponse + " len=" + cmdData.length + " limit=" + (maxMTU != null ? maxMTU.intValue() : -1) + ")";
                                    logLinkStage(cmdDev, linkLog);
                                    CustomCmdResultCallback cmdCallback = new CustomCmdResultCallback(this);
                                    cmdManager.sendRcspCommand(cmdDev, finalCmd, cmdCallback);
                                    result.success(Boolean.TRUE);
                                }
                            }
                        }
                    } else {
                        result.error("NOT_CONNECTED", "Device not connected", null);
                    }
                    return;
                }
                case "disconnectDevice": {
                    manualDisconnectRequested = true;
                    manualDisconnectCount = manualDisconnectCount + 1;
                    lastManualDisconnectTime = System.currentTimeMillis();
                    clearReconnectState("manualDisconnect");
                    String pendingBle = pendingSppBleAddress;
                    String pendingEdr = pendingSppEdrAddress;
                    pendingSppSwitch = false;
                    pendingSppBleAddress = null;
                    pendingSppEdrAddress = null;
                    if (sppSwitchTimeout != null) {
                        mainHandler.removeCallbacks(sppSwitchTimeout);
                    }
                    sppSwitchTimeout = null;
                    if (sppConnectTask != null) {
                        mainHandler.removeCallbacks(sppConnectTask);
                    }
                    sppConnectTask = null;
                    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                    LinkedHashSet rawCandidates = new LinkedHashSet();
                    BluetoothDevice connDev = connectedDevice;
                    if (connDev != null) { String connAddr = connDev.getAddress(); if (connAddr != null) rawCandidates.add(connAddr); }
                    BluetoothDevice bleDev = lastBleDevice;
                    if (bleDev != null) { String bleAddr = bleDev.getAddress(); if (bleAddr != null) rawCandidates.add(bleAddr); }
                    BluetoothDevice sppDev = lastSppDevice;
                    if (sppDev != null) { String lastAddr = sppDev.getAddress(); if (lastAddr != null) rawCandidates.add(lastAddr); }
                    if (pendingBle != null) rawCandidates.add(pendingBle);
                    if (pendingEdr != null) rawCandidates.add(pendingEdr);
                    String stored = preferences.getString("last_connected_device", null);
                    if (stored != null) rawCandidates.add(stored);

                    ArrayList<String> validCandidates = new ArrayList<String>();
                    for (Object candidate : rawCandidates) {
                        if (BluetoothAdapter.checkBluetoothAddress((String) candidate)) {
                            validCandidates.add((String) candidate);
                        }
                    }
                    if (validCandidates.isEmpty()) {
                        Log.d("JieliBluetoothPlugin", "disconnectDevice: no candidate device, wait native disconnect callback");
                    } else {
                        Iterator candIter = validCandidates.iterator();
                        while (candIter.hasNext()) {
                            String candAddr = (String) candIter.next();
                            BluetoothDevice candidateDevice = btAdapter != null ? btAdapter.getRemoteDevice(candAddr) : null;
                            if (candidateDevice != null) {
                                cancelDelayedConnect(candidateDevice);
                                Runnable bTask = (Runnable) bondDelayTasks.remove(candidateDevice.getAddress());
                                if (bTask != null) mainHandler.removeCallbacks(bTask);
                                dartNotifiedAddresses.remove(candidateDevice.getAddress());
                                Log.d("JieliBluetoothPlugin", "disconnectDevice: disconnect candidate=" + candAddr);
                                ConnectionManager cm5 = connectionManager;
                                if (cm5 != null) {
                                    cm5.disconnectDevice(candidateDevice);
                                }
                            }
                        }
                    }
                    result.success(null);
                    return;
                }
                case "reconnectLastDevice": {
                    boolean reconnectOk = false;
                    if (sdkInitialized && hasConnectPermission()) {
                        if (sppConnectTask != null) {
                            mainHandler.removeCallbacks(sppConnectTask);
                        }
                        sppConnectTask = null;
                        manualDisconnectRequested = false;
                        String lastAddress = preferences.getString("last_connected_device", null);
                        if (lastAddress != null && BluetoothAdapter.checkBluetoothAddress(lastAddress)) {
                            clearReconnectState("manualReconnectOverride");
                            reconnectInFlight = true;
                            reconnectAddress = lastAddress;
                            if (reconnectTimeout != null) {
                                mainHandler.removeCallbacks(reconnectTimeout);
                            }
                            DispatchTask2 reconTimeout = new DispatchTask2(this, lastAddress, "manual", 8);
                            reconnectTimeout = reconTimeout;
                            mainHandler.postDelayed(reconTimeout, 10000L);

                            long sinceDisc = System.currentTimeMillis() - lastManualDisconnectTime;
                            long reconnectDelay = 0L;
                            if (sinceDisc < 1500L) {
                                reconnectDelay = 1500L - sinceDisc;
                            }
                            if (reconnectDelay > 0L) {
                                Log.d("JieliBluetoothPlugin", "reconnectLastDevice: adding " + reconnectDelay + "ms delay for BT stack to settle (sinceDisconnect=" + sinceDisc + "ms)");
                            }
                            mainHandler.postDelayed(new BatteryTask(this, 1), reconnectDelay);
                            reconnectOk = true;
                        }
                    }
                    result.success(Boolean.valueOf(reconnectOk));
                    return;
                }
                default:
                    break;
            }
        }
        result.notImplemented();
    }

    public final boolean hasConnectPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true;
        return ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean hasScanPermission() {
        String scanPerm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? "android.permission.BLUETOOTH_SCAN" : "android.permission.ACCESS_FINE_LOCATION";
        return ContextCompat.checkSelfPermission(context, scanPerm) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean isLocationReady() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return true;
        Object locSvc = context.getSystemService("location");
        Object locMgr = locSvc instanceof LocationManager ? (LocationManager) locSvc : null;
        if (locMgr == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return ((LocationManager) locMgr).isLocationEnabled();
        }
        Object gpsRes; try { gpsRes = Boolean.valueOf(((LocationManager) locMgr).isProviderEnabled("gps")); } catch (Throwable e2) { gpsRes = ResultKt.createFailure(e2); }
        boolean gpsOn = gpsRes instanceof Failure ? false : (Boolean) gpsRes;
        Object netRes; try { netRes = Boolean.valueOf(((LocationManager) locMgr).isProviderEnabled("network")); } catch (Throwable e2) { netRes = ResultKt.createFailure(e2); }
        boolean netOn = netRes instanceof Failure ? false : (Boolean) netRes;
        return gpsOn || netOn;
    }

    public final ArrayList getMissingPermissions() {
        ArrayList<String> results = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED)
                results.add("android.permission.BLUETOOTH_SCAN");
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED)
                results.add("android.permission.BLUETOOTH_CONNECT");
        } else if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            results.add("android.permission.ACCESS_FINE_LOCATION");
        }
        return results;
    }

    public final void startScan() {
        if (!hasScanPermission()) {
            Log.w(bleLogTag, "startScan ignored: missing scan permissions");
            return;
        }
        if (!isLocationReady()) {
            Log.w(bleLogTag, "startScan ignored: location service disabled on Android < 12");
            return;
        }
        scannedDevices.clear();
        ConnectionManager cm = connectionManager;
        if (cm != null) {
            try {
                Method[] scanMethods = ConnectionManager.class.getMethods();
                Method startFn = null;
                int slen = scanMethods.length; for (int si = 0; si < slen; si++) { Method cm2 = scanMethods[si]; if (!Objects.equals(cm2.getName(), "startBLEScan")) continue; startFn = cm2; break; }
                if (startFn != null) {
                    Class[] paramTypes = startFn.getParameterTypes();
                    if (paramTypes.length == 0) { startFn.invoke(cm); } else { startFn.invoke(cm, 10000L); }
                    Log.d(bleLogTag, "startBLEScan invoked via reflection");
                    return;
                }
            } catch (Exception scanErr) { StringBuilder sb = new StringBuilder("startBLEScan failed: "); sb.append(scanErr.getMessage()); Log.w(bleLogTag, sb.toString()); }
            cm.scanner.startScanByType(1, 10000L);
        }
    }

    public final void autoReconnect() {
        if (manualDisconnectRequested) return;
        if (!hasConnectPermission()) return;
        String addr = preferences.getString("last_connected_device", null);
        if (addr == null || !BluetoothAdapter.checkBluetoothAddress(addr)) return;
        BluetoothDevice curDev = connectedDevice;
        String curAddr = curDev != null ? curDev.getAddress() : null;
        if (Objects.equals(curAddr, addr)) {
            ConnectionManager cm = connectionManager;
            if (cm != null && cm.isConnected(connectedDevice)) return;
        }
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) return;
        BluetoothDevice targetDev = (BluetoothDevice) deviceCache.get(addr);
        if (targetDev == null) targetDev = btAdapter.getRemoteDevice(addr);
        deviceCache.put(addr, targetDev);
        reconnectInFlight = true;
        reconnectAddress = addr;
        if (reconnectTimeout != null) mainHandler.removeCallbacks(reconnectTimeout);
        DispatchTask2 timeoutTask = new DispatchTask2(this, addr, "auto", 8);
        reconnectTimeout = timeoutTask;
        mainHandler.postDelayed(timeoutTask, 10000L);
        int disconnectGeneration = manualDisconnectCount;
        Runnable connTask = new app.bluetooth.DeviceTask(this, disconnectGeneration, targetDev, 5);
        mainHandler.postDelayed(connTask, 600L);
    }

    public final void scheduleDeviceConnect(BluetoothDevice device) {
        mainHandler.postDelayed(new DeviceTask(this, device, 1), 600L);
    }

    public final void configureSdkLog(Class logCls) {
        Context ctx = context;
        try { logCls.getMethod("setTagPrefix", String.class).invoke(null, "health"); } catch (Exception e) { }
        try { logCls.getMethod("setLog", Boolean.TYPE).invoke(null, false); } catch (Exception e) { }
        try { logCls.getMethod("setIsSaveLogFile", Boolean.TYPE, Context.class).invoke(null, false, ctx.getApplicationContext()); } catch (Exception e) { }
        try { logCls.getMethod("setIsSaveLogFile", Context.class, Boolean.TYPE).invoke(null, ctx.getApplicationContext(), false); } catch (Exception e) { }
        try { logCls.getMethod("configureLog", Context.class, Boolean.TYPE, Boolean.TYPE).invoke(null, ctx.getApplicationContext(), false, false); } catch (Exception e) { }
    }

    public final void applyPairEnabled(boolean pairEnabled) {
        BluetoothOption cfg;
        if (connectionManager == null || (cfg = BleGlobals.option) == null) {
            cfg = BleGlobals.option;
        }
        ((BleConnectParam) cfg.connectParam).isUseBleBondWay = pairEnabled;
        if (connectionManager != null) BleGlobals.setOption(cfg);
        BleGlobals.setOption(cfg);
    }

    public final void notifyDartConnected(BluetoothDevice device, String reason) {
        String addr = device.getAddress();
        if (dartNotifiedAddresses.contains(addr)) return;
        if (manualDisconnectRequested) { Log.d("JieliBluetoothPlugin", "skip Dart onDeviceConnected: manualDisconnectRequested addr=" + addr + " reason=" + reason); return; }
        BluetoothDevice curDev = connectedDevice;
        String curAddr = curDev != null ? curDev.getAddress() : null;
        if (!Objects.equals(curAddr, addr)) return;
        ConnectionManager cm = connectionManager;
        if (cm == null || !cm.isConnected(curDev)) return;
        if (curDev.getBondState() == BluetoothDevice.BOND_BONDING) {
            Log.d("JieliBluetoothPlugin", "skip Dart onDeviceConnected: bonding addr=" + addr + " reason=" + reason);
            String bAddr = curDev.getAddress();
            HashMap taskMap = bondDelayTasks;
            if (!taskMap.containsKey(bAddr)) {
                Runnable bTask = new AddressTask(this, bAddr, 0);
                taskMap.put(bAddr, bTask);
                mainHandler.postDelayed(bTask, 500L);
            }
            return;
        }
        cm = connectionManager;
        if (cm == null || !cm.isSppConnected(curDev)) {
            cm = connectionManager;
            if (cm != null && cm.isGattConnected(curDev)) {
                BleScanMessage scanInfo = (BleScanMessage) scanMessageCache.get(curDev.getAddress());
                RcspOpImpl infoOp = watchOp;
                TargetInfoResponse devInfo = infoOp != null ? infoOp.getDeviceInfo(curDev) : null;
                if (devInfo == null || !devInfo.isBleOnly()) {
                    String spEdr = scanInfo != null && scanInfo.advMessage.edrAddress != null ? scanInfo.advMessage.edrAddress : (devInfo != null ? devInfo.getEdrAddr() : null);
                    boolean hasSPP = spEdr != null && spEdr.length() != 0 && BluetoothAdapter.checkBluetoothAddress(spEdr);
                    if (hasSPP) {
                        Log.d("JieliBluetoothPlugin", "delay Dart onDeviceConnected: wait SPP addr=" + addr + " reason=" + reason);
                        String delayAddr = curDev.getAddress();
                        HashMap dTaskMap = delayedConnectTasks;
                        if (dTaskMap.containsKey(delayAddr)) return;
                        Runnable dTask = new AddressTask(this, delayAddr, 1);
                        dTaskMap.put(delayAddr, dTask);
                        mainHandler.postDelayed(dTask, 12000L);
                        return;
                    }
                }
            }
        }
        cancelDelayedConnect(curDev);
        dartNotifiedAddresses.add(addr);
        Log.d("JieliBluetoothPlugin", "notify Dart onDeviceConnected addr=" + addr + " reason=" + reason);
        mainHandler.post(new AddressTask(this, addr, 2));
        preferences.edit().putString("last_connected_device", addr).apply();
    }

    public final void cancelDelayedConnect(BluetoothDevice device) {
        String addr = device.getAddress();
        Runnable dTask = (Runnable) delayedConnectTasks.remove(addr);
        if (dTask == null) return;
        mainHandler.removeCallbacks(dTask);
    }

    public final void requestHighPriorityConnection(BluetoothDevice device) {
        int sdkInt = Build.VERSION.SDK_INT;
        String tag = bleLogTag;
        try {
            ConnectionManager cm = connectionManager;
            BluetoothGatt gatt = (cm != null) ? cm.gattManager.getGatt(device) : null;
            boolean result = gatt != null ? gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH) : false;
            Log.d(tag, "requestConnectionPriority HIGH success=" + result + " device=" + device.getAddress());
            if (sdkInt >= Build.VERSION_CODES.O) {
                if (gatt != null) BluetoothHelper.setPreferredPhy(gatt);
                Log.d(tag, "setPreferredPhy LE_2M device=" + device.getAddress());
            }
        } catch (Exception e) {
            Log.w(tag, "requestConnectionPriority failed: " + e.getMessage());
        }
    }

    public final void logLinkStage(BluetoothDevice device, String stage) {
        ConnectionManager cm = connectionManager;
        boolean isBle = (cm != null) && cm.isGattConnected(device);
        boolean isSpp = (cm != null) && cm.isSppConnected(device);
        DeviceRecord histRec;
        if (cm != null) {
            String addr = device.getAddress();
            histRec = cm.historyManager.getRecordByAddress(addr);
        } else {
            histRec = null;
        }
        Integer histType = (histRec != null) ? Integer.valueOf(histRec.devType) : null;
        Log.d(bleLogTag, "link stage=" + stage + " device=" + device.getAddress() + " ble=" + isBle + " spp=" + isSpp + " historyType=" + histType);
    }

    public final void handleConnected(BluetoothDevice device) {
        if (manualDisconnectRequested) {
            Log.d("JieliBluetoothPlugin", "handleConnected ignored: manualDisconnectRequested device=" + device.getAddress());
            ConnectionManager cm = connectionManager;
            if (cm != null) { cm.disconnectDevice(device); }
            return;
        }
        clearReconnectState("handleConnected");
        authedAddresses.add(device.getAddress());
        pendingDevices.remove(device.getAddress());
        connectedDevice = device;
        ConnectionManager cm = connectionManager;
        if (cm != null && cm.isSppConnected(device)) {
            lastSppDevice = device;
        } else {
            cm = connectionManager;
            if (cm != null && cm.isGattConnected(device)) {
                lastBleDevice = device;
            }
        }
        BtWatchOp wm = watchOp;
        if (wm != null) {
            wm.currentDevice = device;
        }
        wm = watchOp;
        if (wm != null) {
            wm.notifyBtDeviceConnection(device, 1);
        }
        logLinkStage(device, "handleConnected");
        notifyDartConnected(device, "handleConnected");
    }

    public final void handleDisconnected(BluetoothDevice device) {
        boolean isManualDisc = manualDisconnectRequested;
        Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: handleDisconnected \u5f00\u59cb\u6267\u884c - \u8bbe\u5907\u5730\u5740: " + device.getAddress());
        Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: \u5f53\u524d\u72b6\u6001 - pendingSppSwitch: " + pendingSppSwitch + ", pendingSppBleAddress: " + pendingSppBleAddress);
        BluetoothDevice curDev = connectedDevice;
        String curConnAddr = curDev != null ? curDev.getAddress() : null;
        ConnectionManager cm = connectionManager;
        Boolean connStatus = cm != null ? Boolean.valueOf(cm.isConnected(device)) : null;
        Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: \u8fde\u63a5\u72b6\u6001 - connectedDevice: " + curConnAddr + ", isConnected: " + String.valueOf(connStatus));

        curDev = connectedDevice;
        String curAddrCheck = curDev != null ? curDev.getAddress() : null;
        if (!Objects.equals(curAddrCheck, device.getAddress())) {
            BluetoothDevice lastBle = lastBleDevice;
            String lastBleAddr = lastBle != null ? lastBle.getAddress() : null;
            if (!Objects.equals(lastBleAddr, device.getAddress())) {
                BluetoothDevice lastSpp = lastSppDevice;
                String lastSppAddr = lastSpp != null ? lastSpp.getAddress() : null;
                if (!Objects.equals(lastSppAddr, device.getAddress())) {
                    if (!pendingSppSwitch) {
                        Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: \u8fc7\u671f\u7684\u65ad\u5f00\u56de\u8c03\uff0c\u5ffd\u7565 - \u8bbe\u5907: " + device.getAddress());
                        return;
                    }
                }
            }
        }

        String devAddr = device.getAddress();
        Runnable bondTask = (Runnable) bondDelayTasks.remove(devAddr);
        if (bondTask != null) { mainHandler.removeCallbacks(bondTask); }

        if (isManualDisc || !pendingSppSwitch || !Objects.equals(pendingSppBleAddress, device.getAddress())) {
            Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: \u6b63\u5e38\u65ad\u5f00\u6d41\u7a0b - \u6e05\u7406\u6240\u6709\u72b6\u6001\u5e76\u901a\u77e5 Dart");

            if (reconnectInFlight && !isManualDisc) {
                Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: \u56de\u8fde\u8fdb\u884c\u4e2d\uff0c\u4fdd\u7559 reconnectInFlight \u72b6\u6001");
            } else {
                clearReconnectState("handleDisconnected");
            }

            authedAddresses.remove(device.getAddress());
            pendingDevices.remove(device.getAddress());
            clearMtuRequest(device);

            curDev = connectedDevice;
            if (Objects.equals(curDev != null ? curDev.getAddress() : null, device.getAddress())) {
                Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: \u6e05\u7406 connectedDevice \u72b6\u6001");
                connectedDevice = null;
                BtWatchOp wm = watchOp;
                if (wm != null) { wm.currentDevice = null; }
            }

            BluetoothDevice lastBle = lastBleDevice;
            if (Objects.equals(lastBle != null ? lastBle.getAddress() : null, device.getAddress())) {
                Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: \u6e05\u7406 lastBleDevice \u72b6\u6001");
                lastBleDevice = null;
            }

            BluetoothDevice lastSpp = lastSppDevice;
            if (Objects.equals(lastSpp != null ? lastSpp.getAddress() : null, device.getAddress())) {
                Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: \u6e05\u7406 lastSppDevice \u72b6\u6001");
                lastSppDevice = null;
            }

            Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: \u901a\u77e5 watchManager \u8bbe\u5907\u65ad\u5f00");
            BtWatchOp wm = watchOp;
            if (wm != null) {
                wm.notifyBtDeviceConnection(device, 0);
            }

            dartNotifiedAddresses.remove(device.getAddress());
            cancelDelayedConnect(device);

            Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: \u5411 Dart \u53d1\u9001 onDeviceDisconnected \u4e8b\u4ef6");
            mainHandler.post(new DeviceTask(this, device, 2));

            Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: \u5904\u7406 SPP \u91cd\u8fde\u903b\u8f91");
            if (!isManualDisc) {
                connectSppAfterBle(device);
            }

            Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: handleDisconnected \u6267\u884c\u5b8c\u6210");
        } else {
            Log.d(bleLogTag, "JieliBluetoothPlugin: BLE->SPP 切换中，抑制向 Dart 上报断开 - 设备: " + device.getAddress());
            Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: 清理内部状态但不通知 Dart 断开");
            authedAddresses.remove(device.getAddress());
            pendingDevices.remove(device.getAddress());
            clearMtuRequest(device);

            curDev = connectedDevice;
            if (Objects.equals(curDev != null ? curDev.getAddress() : null, device.getAddress())) {
                Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: 清理 connectedDevice 状态");
                connectedDevice = null;
                BtWatchOp wm = watchOp;
                if (wm != null) { wm.currentDevice = null; }
            }

            BluetoothDevice lastBle = lastBleDevice;
            if (Objects.equals(lastBle != null ? lastBle.getAddress() : null, device.getAddress())) {
                Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: 清理 lastBleDevice 状态");
                lastBleDevice = null;
            }

            BluetoothDevice lastSpp = lastSppDevice;
            if (Objects.equals(lastSpp != null ? lastSpp.getAddress() : null, device.getAddress())) {
                Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: 清理 lastSppDevice 状态");
                lastSppDevice = null;
            }

            Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: 通知 watchManager 设备断开");
            BtWatchOp wm = watchOp;
            if (wm != null) {
                wm.notifyBtDeviceConnection(device, 0);
            }

            dartNotifiedAddresses.remove(device.getAddress());
            cancelDelayedConnect(device);
            Log.d("JieliBluetoothPlugin", "JieliBluetoothPlugin: 处理 SPP 重连逻辑");
            connectSppAfterBle(device);
        }
    }

    public final void connectSppAfterBle(BluetoothDevice device) {
        if (!pendingSppSwitch) return;
        if (!Objects.equals(pendingSppBleAddress, device.getAddress())) return;
        String edrAddr = pendingSppEdrAddress;
        pendingSppSwitch = false;
        pendingSppBleAddress = null;
        pendingSppEdrAddress = null;
        if (sppSwitchTimeout != null) { mainHandler.removeCallbacks(sppSwitchTimeout); }
        sppSwitchTimeout = null;
        if (sppConnectTask != null) { mainHandler.removeCallbacks(sppConnectTask); }
        sppConnectTask = null;
        String tag = bleLogTag;
        if (edrAddr == null || edrAddr.length() == 0 || !BluetoothAdapter.checkBluetoothAddress(edrAddr)) {
            Log.d(tag, "bleChangeSpp abort: invalid edrAddr=" + edrAddr);
            return;
        }
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null) {
            BluetoothDevice sppDev = btAdapter.getRemoteDevice(edrAddr);
            if (manualDisconnectRequested) {
                Log.d(tag, "connect SPP skipped: manualDisconnectRequested device=" + edrAddr);
                return;
            }
            Log.d(tag, "connect SPP device=" + edrAddr + " after BLE disconnect");
            DispatchTask2 sppTask = new DispatchTask2(this, edrAddr, sppDev, 7);
            sppConnectTask = sppTask;
            mainHandler.postDelayed(sppTask, 500L);
        }
    }

    public final void switchBleToSpp(BluetoothDevice device, String reason) {
        if (pendingSppSwitch) return;
        String tag = bleLogTag;
        if (manualDisconnectRequested) {
            Log.d(tag, "bleChangeSpp skipped: manualDisconnectRequested device=" + device.getAddress() + " reason=" + reason);
            return;
        }
        if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
            Log.d(tag, "bleChangeSpp skipped: bonding in progress device=" + device.getAddress() + " reason=" + reason);
            return;
        }
        BleScanMessage scanInfo = (BleScanMessage) scanMessageCache.get(device.getAddress());
        RcspOpImpl infoOp = watchOp;
        TargetInfoResponse devInfo = infoOp != null ? infoOp.getDeviceInfo(device) : null;
        if (devInfo == null || !devInfo.isBleOnly()) {
            String edrAddr = (scanInfo != null && scanInfo.advMessage.edrAddress != null) ? scanInfo.advMessage.edrAddress : (devInfo != null ? devInfo.getEdrAddr() : null);
            if (edrAddr == null || edrAddr.length() == 0 || !BluetoothAdapter.checkBluetoothAddress(edrAddr)) {
                Log.d(tag, "bleChangeSpp skipped: no edrAddr device=" + device.getAddress() + " reason=" + reason);
                return;
            }
            pendingSppSwitch = true;
            pendingSppBleAddress = device.getAddress();
            pendingSppEdrAddress = edrAddr;
            Log.d(tag, "bleChangeSpp start ble=" + device.getAddress() + " edr=" + edrAddr + " reason=" + reason);
            WatchOpImpl wmImpl = watchOp;
            if (wmImpl != null) {
                CommandBase spCmd = CommandBuilder.buildNotifyCommunicationWayCmd(1, 0);
                wmImpl.sendRcspCommand(spCmd, null);
            }
            if (sppSwitchTimeout != null) {
                mainHandler.removeCallbacks(sppSwitchTimeout);
            }
            DeviceTask cleanTask = new DeviceTask(this, device, 3);
            sppSwitchTimeout = cleanTask;
            mainHandler.postDelayed(cleanTask, 3000L);
        } else {
            Log.d(tag, "bleChangeSpp skipped: bleOnly device=" + device.getAddress() + " reason=" + reason);
        }
    }

    public final void clearMtuRequest(BluetoothDevice device) {
        String targetMtuAddr = null;
        if (mtuRequestDevice != null) { targetMtuAddr = mtuRequestDevice.getAddress(); }
        if (Objects.equals(targetMtuAddr, device.getAddress())) {
            if (mtuTimeoutTask != null) { mainHandler.removeCallbacks(mtuTimeoutTask); }
            mtuTimeoutTask = null;
            mtuRequestDevice = null;
        }
    }

    public final void clearReconnectState(String reason) {
        if (!reconnectInFlight && reconnectAddress == null) return;
        Log.d("JieliBluetoothPlugin", "clearReconnectInFlight reason=" + reason + " addr=" + reconnectAddress);
        reconnectInFlight = false;
        reconnectAddress = null;
        if (reconnectTimeout != null) { mainHandler.removeCallbacks(reconnectTimeout); }
        reconnectTimeout = null;
    }

    public final String copyFileTo(File srcFile, String targetPath) {
        try {
            if (!Objects.equals(srcFile.getAbsolutePath(), targetPath)) {
                File dst = new File(targetPath);
                FilesKt.copyTo(srcFile, dst, true, ConstantsKt.DEFAULT_BUFFER_SIZE);
            }
            return targetPath;
        } catch (Exception copyErr) {
            StringBuilder errMsg = new StringBuilder("\u590d\u5236\u6587\u4ef6\u5931\u8d25: ");
            errMsg.append(srcFile.getAbsolutePath());
            setLastError(errMsg.toString());
            return null;
        }
    }

    public final void setLastError(String error) {
        lastErrorMessage = error;
        Log.w(convertLogTag, error);
    }

    public final void postResult(Result result, Map resultMap) {
        mainHandler.post(new ResultPostTask(result, resultMap, 1));
    }

    /** Prefixes "/" when missing and upper-cases the path with the default locale. */
    public static String toUpperDialPath(String dialName) {
        String safePath = dialName.startsWith("/") ? dialName : "/" + dialName;
        return safePath.toUpperCase(Locale.getDefault());
    }

    /** Get device display name from scan message; prefers name from scan data over BLE device name. */
    public static String getDeviceDisplayName(BluetoothDevice device, BleScanMessage scanInfo) {
        byte[] rawData = scanInfo.rawData;
        String adName = null;
        if (rawData != null && rawData.length != 0) {
            int dataLen = rawData.length;
            int walker = 0;
            while (walker < dataLen) {
                int blockLen = rawData[walker] & 255;
                if (blockLen == 0) break;
                int nextPos = walker + blockLen + 1;
                if (nextPos > dataLen) break;
                int typePos = walker + 1;
                if (typePos >= dataLen) break;
                int blockType = rawData[typePos] & 255;
                if (blockType != 8 && blockType != 9) { walker = nextPos; continue; }
                int nameStart = walker + 2;
                if (nameStart < nextPos && nextPos <= dataLen) {
                    Charset charset = Charsets.UTF_8;
                    String blockName = StringsKt.trim(StringsKt.replace(new String(ArraysKt.copyOfRange(rawData, nameStart, nextPos), charset), "\u0000", "", false)).toString();
                    if (blockName.length() > 0) { adName = blockName; break; }
                }
                walker = nextPos;
            }
        }
        if (adName != null) {
            if (!StringsKt.isBlank(adName)) return adName;
        }
        try {
            String fallback = device.getName();
            if (fallback == null) fallback = device.getAddress();
            return fallback;
        } catch (SecurityException e) {
            return device.getAddress();
        }
    }

    /** Screen size from the device's external flash info, falling back to 240x280. */
    public static Pair2 getScreenSize(BluetoothDevice devObj) {
        ExternalFlashMsgResponse flashMsg = DeviceStatusManager.getInstance().getExtFlashMsg(devObj);
        int screenWidth = flashMsg != null ? flashMsg.getScreenWidth() : 0;
        int screenHeight = flashMsg != null ? flashMsg.getScreenHeight() : 0;
        if (screenWidth > 0 && screenHeight > 0) {
            return new Pair2(screenWidth, screenHeight);
        }
        return new Pair2(240, 280);
    }
}
