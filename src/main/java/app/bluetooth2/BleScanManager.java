/*
 * Runs Bluetooth discovery as a BLE scan (scanType 0), a classic discovery (1) or both at once
 * (2), sharing one state, one config and one list of found devices. startScan checks permissions
 * and the adapter. If the other scan type is running, it sets state 3 and force-stops that scan;
 * otherwise it reports the start, starts the platform scanner and schedules the delayed stop
 * message 4096 on the main-looper handler. Results arrive through onDeviceFound, are parsed by the
 * current config's parser and merged by address into scannedDevices. Stops wait for a 2000 ms
 * minimum unless forced, then report through notifyDiscoveryStatus, which resets the config and
 * starts any scan a switch was waiting on.
 */
package app.bluetooth2;

import app.bluetooth.callbacks.ScanCallbackAdapter;

import app.ble.BleScanMessage;

import app.bluetooth.scan.BleScanConfig;
import app.bluetooth.scan.ClassicDeviceScanConfig;
import app.bluetooth.scan.ClassicScanConfig;
import app.bluetooth.scan.ScanConfig;
import app.scan.BluetoothOption;

import app.util.BluetoothLogger;
import app.util.BluetoothUtils;

import app.permission.PermissionUtils;

import app.comparators.DeviceComparator;

import app.compat.BleHelper;

import app.media2.TaggedPayload;

import app.state.ScanStateHelper;

import androidx.core.content.ContextCompat;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BleScanManager extends BluetoothOperation {
    /**
     * 回调方式时的扫描.
     */
    public BluetoothLeScanner bluetoothLeScanner;
    /**
     * Resolved once in the constructor, from BluetoothManager or else the default adapter; it may
     * be null, which checkScanPreconditions rejects before any scan call.
     */
    public final BluetoothAdapter bluetoothAdapter;

    public final ScanCallbackAdapter listener;

    /**
     * Current scan settings: startScan replaces it before starting, and notifyDiscoveryStatus
     * resets it to BleGlobals.option.bleScanConfig whenever a scan end is reported.
     */
    public ScanConfig scanConfig;

    /**
     * Holds one entry per deviceAddress, kept sorted after every update and cleared when a scan
     * start is reported; being copy-on-write, readers such as ScanEventRelay iterate over a
     * snapshot.
     */
    public final CopyOnWriteArrayList<BleScanMessage> scannedDevices = new CopyOnWriteArrayList<>();

    /**
     * 扫描状态
     */
    public volatile int scanState = 1;

    /**
     * Set only from the result of tryToScanBle and cleared only when a BLE end is reported, so it
     * can lag the platform if a scan fails after starting.
     */
    public volatile boolean isBleScanning;
    /**
     * Elapsed-time stamp of the last reported start, 0 after an end; both stop methods share it
     * for the 2000 ms minimum scan time.
     */
    public long scanStartTime;

    /**
     * Main-looper handler that carries the pending stop message 4096 and the 50 ms delayed status
     * callbacks.
     */
    public final Handler handler;

    /**
     * Type 1 receiver for adapter on/off, registered in the constructor; classicReceiver (type 0)
     * is registered only while classic discovery runs.
     */
    public ScanReceiver stateReceiver;
    public ScanReceiver classicReceiver;

    /**
     * The legacy callback is used with startLeScan/stopLeScan when no BluetoothLeScanner exists,
     * the modern one with the scanner API; a stop must pass the same object that started the scan.
     */
    public final LegacyScanCallback leScanCallback;
    public final ModernScanCallback bleScanCallback;

    public static volatile BleScanManager instance;

    public BleScanManager() {
        this.listener = new ScanCallbackAdapter();
        this.scanConfig = new BleScanConfig();
        Handler.Callback callback = new MessageDispatcher(2, this);
        this.handler = new Handler(Looper.getMainLooper(), callback);
        this.leScanCallback = new LegacyScanCallback(this);
        this.bleScanCallback = new ModernScanCallback(this);

        BluetoothManager bluetoothManager = (BluetoothManager) BleGlobals.appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        this.bluetoothAdapter = adapter == null ? BluetoothAdapter.getDefaultAdapter() : adapter;
        // The scanner can still be null here, for example with Bluetooth off, so tryToScanBle and
        // stopBleScan fetch it again lazily.
        if (this.bluetoothAdapter != null && this.bluetoothLeScanner == null) {
            this.bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        }

        // 注册蓝牙开关的监听
        if (stateReceiver == null) {
            stateReceiver = new ScanReceiver(this, 1);
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            BleGlobals.appContext.registerReceiver(stateReceiver, filter);
        }
    }

    @Override
    public final Context getContext() {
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

    /**
     * Finds an existing entry by a linear search on deviceAddress. A match is replaced at the same
     * index, a new address is appended, and then the whole list is re-sorted. Example: with
     * entries [A, B], a message for B replaces index 1 and notifies nothing, while a message for C
     * is appended, sorted in and reported through onDeviceAdded.
     */
    public final void updateDevice(BluetoothDevice device, BleScanMessage message) {
        int index = -1;
        // Has no effect other than throwing NullPointerException when scanConfig is null.
        this.scanConfig.getClass();
        for (int i = 0; i < scannedDevices.size(); i++) {
            BleScanMessage scannedDevice = scannedDevices.get(i);
            String deviceAddress = scannedDevice.deviceAddress;
            // message.deviceAddress must be non-null, or this throws NullPointerException.
            if (message.deviceAddress.equals(deviceAddress)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            // 列表中未添加过 则添加
            this.scannedDevices.add(message);
        } else {
            // 列表中添加过，更新内容
            scannedDevices.remove(index);
            scannedDevices.add(index, message);
        }
        Collections.sort(scannedDevices, new DeviceComparator(11));

        if (index == -1) {
            // 列表中未添加过
            listener.onDeviceAdded(device, message);
        }
    }

    /**
     * Returns true when the caller must NOT proceed. Checks run in this order: scan permission,
     * Bluetooth enabled, location permission (for starts only), then adapter present; each failure
     * logs a warning under the caller's method name.
     */
    public final boolean checkScanPreconditions(String method, boolean isStopScan) {
        Context context = BleGlobals.appContext;
        // BLUETOOTH_SCAN is a runtime permission only from Android 12 (S), so older versions count
        // as granted; 0 is PERMISSION_GRANTED.
        boolean permissionState = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || (context != null && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == 0);

        if (!permissionState) {
            BluetoothLogger.warn(tag, method, "Missing Bluetooth Scan Permission.");
            return true;
        } else if (!BluetoothUtils.isBluetoothEnabled()) {
            BluetoothLogger.warn(tag, method, "Bluetooth is off.");
            return true;
        } else if (!isStopScan) {
            Context locationContext = BleGlobals.appContext;
            boolean locationPermission = locationContext != null
                    && (ContextCompat.checkSelfPermission(locationContext, "android.permission.ACCESS_COARSE_LOCATION") == 0
                    || ContextCompat.checkSelfPermission(locationContext, "android.permission.ACCESS_FINE_LOCATION") == 0);
            // Location permission, coarse or fine, is required only below Android 12; from S on,
            // BLUETOOTH_SCAN alone suffices.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !locationPermission) {
                BluetoothLogger.warn(tag, method, "Missing location permission.");
                return true;
            }
        }

        if (bluetoothAdapter == null) {
            BluetoothLogger.warn(tag, method, "The device is not supported bluetooth.");
            return true;
        }

        return false;
    }

    /**
     * Always cancels any pending stop first, so at most one timer exists. A delay of 0 or less
     * only cancels; for example, a config duration of 0 leaves the scan running until stopped
     * explicitly.
     */
    public final void scheduleStopScan(long delay) {
        // 延时发送停止扫描的消息
        handler.removeMessages(4096);
        if (delay <= 0) return;
        handler.sendEmptyMessageDelayed(4096, delay);
    }

    /**
     * Entry point for every scan result. It drops null devices, results arriving while stop-mode
     * preconditions fail, and devices whose name is null or empty, so nameless devices never reach
     * the list.
     */
    public final void onDeviceFound(int callbackType, BluetoothDevice device, boolean isLeFormat, byte[] scanRecord) {
        if (device == null) return;

        if (checkScanPreconditions("filterDevice", true)) {
            return;
        }

        this.scanConfig.getClass();
        String name = device.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // The parser of the current config can reject a result by returning null.
        BleScanMessage message = scanConfig.parser.parse(callbackType, device, isLeFormat, scanRecord);
        if (message == null) return;

        // onDeviceUpdated fires for every enabled result, repeats included, while updateDevice
        // reports onDeviceAdded only on an address's first sighting.
        if (message.advMessage.enabled) {
            listener.onDeviceUpdated(device, message);
        }

        updateDevice(device, message);
    }

    /**
     * Uses the full start checks, so below Android 12 without location permission this reports
     * false even if the adapter is discovering.
     */
    public final boolean isClassicScanning() {
        if (checkScanPreconditions("isDeviceScanning", false)) {
            return false;
        }

        return bluetoothAdapter != null && bluetoothAdapter.isDiscovering();
    }

    public final boolean isScanning() {
        return isBleScanning || isClassicScanning();
    }

    /**
     * Central state transition. It stores the new state (2 for start, 1 for end), does the
     * clean-up or reset for that transition, posts the status callback and finishes a pending
     * scan-type switch.
     */
    public final void notifyDiscoveryStatus(boolean isBle, boolean isStart) {
        int scanType = this.scanConfig.scanType;
        // The config asked for, restarted below after a switch of scan type.
        ScanConfig requested = this.scanConfig;
        int prevState = this.scanState;
        int state = isStart ? 2 : 1;
        BluetoothLogger.info(tag, "notifyDiscoveryStatus", "isBle = " + isBle + ", isStart = " + isStart + ", scanType = " + scanType + ", prevState = " + StringHelper.stateName(prevState) + ", state = " + StringHelper.stateName(state) + ".");
        this.scanState = state;
        // An action of 0 is handled as a scan end and 1 as a scan start; any other value changes
        // nothing beyond scanState.
        int action = ScanStateHelper.stateAction(state);
        if (action == 0) {
            scanStartTime = 0;
            // 扫描结束时重新设置一次BleScanConfig
            this.scanConfig = BleGlobals.option.bleScanConfig;
            // 取消延时停止扫描的消息
            handler.removeMessages(4096);

            // The clean-up follows the scan that ended (isBle), not the config, which a switch
            // has already replaced with the next scan's.
            if (!isBle) {
                if (classicReceiver != null) {
                    BleGlobals.appContext.unregisterReceiver(classicReceiver);
                    classicReceiver = null;
                }
            } else {
                isBleScanning = false;
            }
        } else if (action == 1) {
            scanStartTime = PermissionUtils.elapsedMillis();
            // 开始搜索时清空设备列表
            scannedDevices.clear();
        }

        // Posted with a 50 ms delay, so CallbackRunnable runs after this method and any restart
        // below have returned.
        Runnable runnable = new CallbackRunnable(this, isBle, isStart, 0);
        handler.postDelayed(runnable, 50);

        // Completes a switch started in startScan: that code set state 3 and forced the other scan
        // to stop. Now that the stop has been reported, the scan asked for starts.
        if (prevState == 3 && state == 1) {
            // 停止扫描之后立即开始扫描
            startScan(requested);
        }
    }

    /**
     * Maps type 0, 1 or 2 to the BLE, classic or combined config, sets its duration and delegates
     * to startScan. Types 0 and 1 set the duration on the config objects held by
     * BleGlobals.option, so the value stays on them for later scans.
     */
    public final boolean startScanByType(int type, long delay) {
        ScanConfig scanConfig;
        switch (type) {
            case 0:
                scanConfig = BleGlobals.option.bleScanConfig;
                break;
            case 1:
                scanConfig = BleGlobals.option.classicScanConfig;
                break;
            case 2:
                scanConfig = ClassicDeviceScanConfig.fromBleConfig(BleGlobals.option.bleScanConfig);
                break;
            default:
                // An unknown type is logged and returns false without touching the scan state.
                BluetoothLogger.error(tag, "startDeviceScan", StringHelper.prefixWithNumber(type, "Unknown scan type : "));
                return false;
        }

        scanConfig.setDuration(delay);
        return startScan(scanConfig);
    }

    /**
     * Returns true when a scan started or a switch from the other scan type began; returns false
     * on failed preconditions, a repeated start or a platform start failure.
     */
    public final boolean startScan(ScanConfig scanConfig) {
        if (checkScanPreconditions("startScan", false)) {
            return false;
        }

        BluetoothLogger.info(tag, "startScan", scanConfig.toString());
        switch (scanConfig.scanType) {
            case 0: {
                // A config with scanType 0 must be a BleScanConfig, or this cast throws
                // ClassCastException.
                BleScanConfig bleParam = (BleScanConfig) scanConfig;
                if (checkScanPreconditions("startScanBleDevice", false)) {
                    return false;
                }

                // A repeated BLE start reports an error through onScanError and returns false. It
                // never restarts the running scan.
                if (isBleScanning) {
                    BluetoothLogger.warn(tag, "startScanBleDevice", "Repeated calls to the interface.");
                    listener.onScanError(TaggedPayload.createErrorInfo(7, 1, "Repeated calls to the interface."));
                    return false;
                }

                this.scanConfig = bleParam;
                // Switch from classic to BLE: state 3 plus a forced classic stop. When the stop is
                // reported, notifyDiscoveryStatus sees prevState 3 and calls startScan again, so
                // this returns true before BLE has actually started.
                if (isClassicScanning()) {
                    scanState = 3;
                    stopClassicScan(true);
                    return true;
                } else {
                    // The start is reported, and the device list cleared, before the platform
                    // scanner is asked to start.
                    notifyDiscoveryStatus(true, true);
                }

                boolean success = tryToScanBle(bleParam);
                if (success) {
                    scheduleStopScan(bleParam.duration);
                } else {
                    // On failure an end is reported right after the start, so listeners see a
                    // start and then a stop.
                    notifyDiscoveryStatus(true, false);
                }
                return success;
            }
            case 1: {
                // A config with scanType 1 must be a ClassicScanConfig, or this cast throws
                // ClassCastException.
                ClassicScanConfig classicParam = (ClassicScanConfig) scanConfig;
                if (checkScanPreconditions("startScanClassicDevice", false)) {
                    return false;
                }

                if (isClassicScanning()) {
                    BluetoothLogger.warn(tag, "startScanClassicDevice", "Repeated calls to the interface.");
                    listener.onScanError(TaggedPayload.createErrorInfo(7, 1, "Repeated calls to the interface."));
                    return false;
                }

                this.scanConfig = classicParam;
                // Mirror of the BLE case: a forced BLE stop reports the end with prevState 3,
                // which restarts startScan with the classic config.
                if (isBleScanning) {
                    scanState = 3;
                    stopBleScan(true);
                    return true;
                } else {
                    notifyDiscoveryStatus(false, true);
                }

                boolean success = tryToScanClassic();
                if (success) {
                    scheduleStopScan(classicParam.duration);
                } else {
                    notifyDiscoveryStatus(false, false);
                }
                return success;
            }
            case 2: {
                // Runs BLE and classic together, refusing if either is already running. Start and
                // end are reported once, with isBle true, and the result counts as success if at
                // least one scanner started.
                ClassicDeviceScanConfig classicParam = (ClassicDeviceScanConfig) scanConfig;
                if (checkScanPreconditions("startScanBtDevice", false)) {
                    return false;
                }

                if (isScanning()) {
                    BluetoothLogger.warn(tag, "startScanBtDevice", "Repeated calls to the interface.");
                    listener.onScanError(TaggedPayload.createErrorInfo(7, 1, "Repeated calls to the interface."));
                    return false;
                }

                this.scanConfig = classicParam;
                notifyDiscoveryStatus(true, true);

                // The combined config is passed where a BleScanConfig is expected, so
                // ClassicDeviceScanConfig must be one.
                boolean bleStarted = tryToScanBle(classicParam);
                boolean classicStarted = tryToScanClassic();
                BluetoothLogger.info(tag, "startScanBtDevice", "tryToScanBle : " + bleStarted + ", tryToScanClassic : " + classicStarted);
                boolean success = bleStarted || classicStarted;
                if (success) {
                    scheduleStopScan(classicParam.duration);
                } else {
                    notifyDiscoveryStatus(true, false);
                }
                return success;
            }
            // Unknown scan types return false without logging.
            default: {
                return false;
            }
        }
    }

    /**
     * Without force, the stop is deferred until 2000 ms of scanning. Example: a stop after 500 ms
     * gives leftTime 1500, schedules the stop message for 1500 ms and returns true with the scan
     * still running. When no BLE scan is running, the end is still reported, which also completes
     * a pending switch.
     */
    public final boolean stopBleScan(boolean force) {
        if (checkScanPreconditions("stopBleScan", true)) {
            return false;
        }

        if (!isBleScanning) {
            BluetoothLogger.info(tag, "stopBleScan", "Not in search device state");
            notifyDiscoveryStatus(true, false);
            return true;
        }

        /**
         * 若小于最小扫描时间则延时一定时间后停止扫描.
         */
        long totalScanTime = PermissionUtils.elapsedMillis() - scanStartTime;
        long leftTime = 2000 - totalScanTime;
        if (!force && leftTime > 0) {
            BluetoothLogger.info(tag, "stopBleScan", "The search time is too short to close immediately. usedTime = " + totalScanTime + ", leftTime = " + leftTime);
            scheduleStopScan(leftTime);
            return true;
        } else {
            // Prefers the scanner API and falls back to the legacy adapter call, matching the
            // choice tryToScanBle makes when the scanner is available.
            if (bluetoothAdapter != null && this.bluetoothLeScanner == null) {
                bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            }

            try {
                if (bluetoothLeScanner != null) {
                    bluetoothLeScanner.stopScan(bleScanCallback);
                    BluetoothLogger.info(tag, "stopBLEScan", "stopScan success.");
                } else {
                    bluetoothAdapter.stopLeScan(leScanCallback);
                    BluetoothLogger.info(tag, "stopBLEScan", "stopLeScan success.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            notifyDiscoveryStatus(true, false);
            return true;
        }
    }

    /**
     * Same minimum-time rule as stopBleScan. Unlike BLE, the end is reported only when
     * cancelDiscovery returns true; on false (or an exception) the state is left as it was and
     * false is returned.
     */
    public final boolean stopClassicScan(boolean force) {
        if (checkScanPreconditions("stopDeviceScan", true)) {
            return false;
        }

        if (!isClassicScanning()) {
            BluetoothLogger.info(tag, "stopDeviceScan", "Not in search device state");
            notifyDiscoveryStatus(false, false);
            return true;
        }

        /**
         * 若小于最小扫描时间则延时一定时间后停止扫描.
         */
        long totalScanTime = PermissionUtils.elapsedMillis() - scanStartTime;
        long leftTime = 2000 - totalScanTime;
        if (!force && leftTime > 0) {
            BluetoothLogger.info(tag, "stopDeviceScan", "The search time is too short to close immediately. usedTime = " + totalScanTime + ", leftTime = " + leftTime);
            scheduleStopScan(leftTime);
            return true;
        } else {
            boolean cancelDiscovery = false;
            try {
                cancelDiscovery = bluetoothAdapter.cancelDiscovery();
            } catch (Exception e) {
                e.printStackTrace();
            }

            StringHelper.logResult("cancelDiscovery : ", cancelDiscovery, tag, "stopDeviceScan");
            if (cancelDiscovery) {
                notifyDiscoveryStatus(false, false);
            }
            return cancelDiscovery;
        }
    }

    /**
     * Non-forced stop of whatever is running, BLE first, then classic; it returns false at the
     * first stop that fails. With nothing running it still reports a BLE end. During a combined
     * scan both stops report, so notifyDiscoveryStatus runs twice.
     */
    public final boolean stopScan() {
        if (!isScanning()) {
            notifyDiscoveryStatus(true, false);
            return true;
        }

        boolean result = true;

        if (isBleScanning) {
            result = stopBleScan(false);
            if (!result) {
                return false;
            }
        }

        if (isClassicScanning()) {
            result = stopClassicScan(false);
            if (!result) {
                return false;
            }
        }
        return result;
    }

    /**
     * Returns true at once if a BLE scan is already flagged. Otherwise it starts either the
     * scanner API (low-power mode, aggressive matching, max advertisements, extra settings on
     * Android 8+) or the legacy startLeScan, and stores the outcome in isBleScanning. Any
     * exception yields false. The config argument is not read.
     */
    public final boolean tryToScanBle(BleScanConfig scanConfig) {
        if (isBleScanning) {
            return true;
        }

        boolean result = false;
        try {
            int build = Build.VERSION.SDK_INT;
            BluetoothLeScanner scanner = bluetoothLeScanner;

            if (bluetoothAdapter != null && scanner == null) {
                scanner = bluetoothAdapter.getBluetoothLeScanner();
                bluetoothLeScanner = scanner;
            }

            if (scanner == null) {
                // Reached when no scanner could be obtained; a null adapter here throws
                // NullPointerException, which the catch turns into false.
                result = bluetoothAdapter.startLeScan(leScanCallback);

                BluetoothLogger.info(tag, "tryToScanBle", "startLeScan result = " + result);
            } else {
                ScanSettings.Builder builder = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                        .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                        .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);
                if (build >= Build.VERSION_CODES.O) {
                    BleHelper.configureBuilder(builder); // Android 8.0 及以上的额外设置
                }
                ScanSettings scanSettings = builder.build();
                // An empty filter list applies no platform filtering, so every advertisement
                // reaches bleScanCallback.
                List<ScanFilter> scanFilterList = new ArrayList<>();

                scanner.startScan(scanFilterList, scanSettings, bleScanCallback);

                // BluetoothLeScanner.startScan returns nothing and reports failures later through
                // the callback, so true only means the request was made.
                result = true;
                BluetoothLogger.info(tag, "tryToScanBle", "startScan success.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BluetoothLogger.warn(tag, "tryToScanBle", "exception occurred. " + e);
        }

        this.isBleScanning = result;

        return result;
    }

    /**
     * Registers the discovery started, finished and found receiver before calling startDiscovery
     * so early broadcasts are not missed, and unregisters it if discovery fails to start. On
     * success the receiver stays registered until notifyDiscoveryStatus reports a classic end.
     */
    public final boolean tryToScanClassic() {
        if (bluetoothAdapter == null) {
            return false;
        }

        // Reuses an already registered receiver instead of registering a second one.
        if (this.classicReceiver == null) {
            this.classicReceiver = new ScanReceiver(this, 0);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            BleGlobals.appContext.registerReceiver(classicReceiver, filter);
        }

        boolean result = bluetoothAdapter.startDiscovery();
        BluetoothLogger.info(tag, "tryToScanClassic", String.valueOf(result));
        if (!result && this.classicReceiver != null) {
            BleGlobals.appContext.unregisterReceiver(this.classicReceiver);
            this.classicReceiver = null;
        }
        return result;
    }
}
