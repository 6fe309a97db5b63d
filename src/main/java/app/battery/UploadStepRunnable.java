/*
 * One Runnable class holds two unrelated jobs, chosen by the kind set in its constructor. Kind 0
 * starts a watch-file upload: it resolves the on-device path, tries to speed up the BLE link, and
 * hands the file to BtWatchOp.createWatchFile with a WatchFileParams that carries the plugin,
 * result and timing. Kind 1 passes a stored load error on to the media source event listener. The
 * fields are untyped Objects whose meaning depends on kind, so each branch must cast them the way
 * its own constructor filled them.
 */
package app.battery;

import plugin.WatchManager;

import app.bluetooth2.ConnectionManager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.jieli.jl_rcsp.impl.WatchOpImpl;

import exoplayer.ForwardingEventListener;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import platform.BluetoothHelper;
import io.flutter.plugin.common.MethodChannel.Result;
import app.channel.map.Pair2;
import collections.MapUtils;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.exoplayer.source.LoadEventInfo;
import app.upload.WatchFileParams;
import app.watch.ImageUtils;

public final class UploadStepRunnable implements Runnable {
    /**
     * 0 selects the upload branch and 1 the media load-error branch. Every value other than 0
     * takes the default branch, so only the two constructors below should set it.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object handler;
    public final Object detail;
    public final boolean flag;
    public final Object extra;

    /**
     * Builds a kind 0 task. WatchFileUploadTask posts it to the plugin's main handler once the
     * file to upload is ready.
     */
    public UploadStepRunnable(WatchManager plugin, String path, BtWatchOp btWatchOp, String bgName, boolean isVideo, Result result) {
        this.kind = 0;
        this.owner = plugin;
        this.payload = path;
        this.handler = btWatchOp;
        this.detail = bgName;
        this.flag = isVideo;
        this.extra = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                WatchManager jieliBluetoothPlugin = (WatchManager) this.owner;
                String path = (String) this.payload;
                // The device-side path is derived from the local path; a null or empty result ends
                // the task with a failure reply and no upload.
                String devicePath = ImageUtils.devicePathOf("/", path);
                Result result = (Result) this.extra;
                if (devicePath != null && devicePath.length() != 0) {
                    File file = new File(path);
                    boolean exists = file.exists();
                    boolean isVideo = this.flag;
                    String tag = jieliBluetoothPlugin.bleLogTag;
                    if (exists) {
                        // File size in KB with one decimal, using Locale.US so the separator is
                        // always a dot: a 2048-byte file logs "2.0".
                        Log.d(tag, "\ud83d\udce6 文件大小：" + String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{file.length() / 1024.0d}, 1)) + " KB isVideo=" + isVideo);
                    }
                    Log.d(tag, "start upload fatPath=" + devicePath + " isVideo=" + isVideo);
                    BluetoothDevice device = jieliBluetoothPlugin.connectedDevice;
                    if (device != null) {
                        jieliBluetoothPlugin.logLinkStage(device, "uploadWatchFile");
                    }
                    BluetoothDevice linkDevice = jieliBluetoothPlugin.connectedDevice;
                    if (linkDevice != null) {
                        ConnectionManager connectionManager = jieliBluetoothPlugin.connectionManager;
                        // Link tuning runs only when the connection manager reports a GATT
                        // connection for the device; otherwise the upload starts on the link as it
                        // is.
                        if (connectionManager != null && connectionManager.isGattConnected(linkDevice)) {
                            jieliBluetoothPlugin.requestHighPriorityConnection(linkDevice);
                            // The PHY request is made only on API 26 and above. Any exception is
                            // logged and ignored, so a failed PHY change never stops the upload.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    ConnectionManager manager = jieliBluetoothPlugin.connectionManager;
                                    BluetoothGatt gatt = manager != null ? manager.gattManager.getGatt(linkDevice) : null;
                                    if (gatt != null) {
                                        BluetoothHelper.setPreferredPhy(gatt);
                                    }
                                    Log.d(tag, "boostBleLinkForTransfer setPreferredPhy LE_2M device=" + linkDevice.getAddress());
                                } catch (Exception e) {
                                    Log.w(tag, "boostBleLinkForTransfer setPreferredPhy failed: " + e.getMessage());
                                }
                            }
                        }
                    }
                    // The start time travels in the params so the upload's elapsed time can be
                    // measured from this point.
                    long startTime = System.currentTimeMillis();
                    String bgName = (String) this.detail;
                    WatchOpImpl btWatchOp = (BtWatchOp) this.handler;
                    WatchFileParams params = new WatchFileParams();
                    params.plugin = jieliBluetoothPlugin;
                    params.isVideo = isVideo;
                    params.startTime = startTime;
                    params.resultCallback = result;
                    params.devicePath = devicePath;
                    params.bgName = bgName;
                    params.watchOp = btWatchOp;
                    // The params object is passed as the callback for createWatchFile, so it must
                    // be fully filled before this call.
                    btWatchOp.createWatchFile(path, true, params);
                } else {
                    Pair2[] pair2Arr = new Pair2[2];
                    pair2Arr[0] = new Pair2("success", Boolean.FALSE);
                    pair2Arr[1] = new Pair2("error", "Device path missing");
                    // Failure reply shape shared with the other upload paths: a map with
                    // success=false and an error text.
                    jieliBluetoothPlugin.postResult(result, MapUtils.mapOf(pair2Arr));
                }
                return;
            }
            default: {
                // Kind 1 branch: forwards onLoadError with the window index and period id unpacked
                // from the stored Pair.
                MediaSourceEventListener dataSource = ((ForwardingEventListener) this.owner).mediaSourceList.eventListener;
                Pair pair = (Pair) this.payload;
                // These casts rely on the field mapping of the second constructor: handler holds
                // the MediaLoadData and extra holds the IOException.
                dataSource.onLoadError((Integer) pair.first, (MediaPeriodId) pair.second, (LoadEventInfo) this.detail, (MediaLoadData) this.handler, (IOException) this.extra, this.flag);
                return;
            }
        }
    }

    /**
     * Note the swapped slots: detail holds the LoadEventInfo and handler holds the MediaLoadData, which
     * is what the kind 1 branch reads back.
     */
    public UploadStepRunnable(ForwardingEventListener forwardingEventListener, Pair pair, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean wasCanceled) {
        this.kind = 1;
        this.owner = forwardingEventListener;
        this.payload = pair;
        this.detail = loadEventInfo;
        this.handler = mediaLoadData;
        this.extra = iOException;
        this.flag = wasCanceled;
    }
}
