/*
 * Listener of one background-image upload. Progress goes to the main thread, and the stop code
 * either starts the background binding or answers Dart with an error. Its fields must be set
 * before the upload starts, since onStop reads devicePath, bgName, watchOp and resultCallback.
 */
package app.upload;

import android.util.Log;

import com.jieli.jl_rcsp.impl.WatchOpImpl;

import app.battery.BtWatchOp;
import app.battery.DelayedTask;
import app.channel.map.Pair2;
import app.lansanix.task.FatFileProgressTask;
import app.listener.FileOpListener;
import app.watch.ImageUtils;
import collections.MapUtils;
import plugin.WatchManager;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * The listener of a setScreenImage upload: its progress goes to Dart as onImageTransferProgress;
 * once the file is on the watch it is bound as the dial's background, which answers the call.
 */
public final class WatchFileParams implements FileOpListener {
    public WatchManager plugin;
    public boolean isVideo;
    public long startTime;
    public Result resultCallback;
    public String devicePath;
    public String bgName;
    public WatchOpImpl watchOp;

    @Override
    public void onStart(String filePath) {
    }

    @Override
    public void onProgress(float progress) {
        // Each progress update is posted to the main handler and reaches Dart from there.
        plugin.mainHandler.post(new FatFileProgressTask(plugin, progress, 2));
    }

    @Override
    public void onStop(int code) {
        // The cost is in wall-clock milliseconds, so startTime must be set from
        // System.currentTimeMillis.
        Log.d(plugin.bleLogTag, "upload end code=" + code + " fatPath=" + devicePath + " cost=" + (System.currentTimeMillis() - startTime) + "ms");
        // Only code 0 goes on to the binding step, which answers the Dart call later.
        if (code == 0) {
            plugin.mainHandler.post(new DelayedTask(plugin, devicePath, (BtWatchOp) watchOp, bgName, resultCallback, 0));
        } else {
            // Any other code answers at once with success false and the message for that code.
            plugin.postResult(resultCallback, MapUtils.mapOf(new Pair2("success", false), new Pair2("error", ImageUtils.errorMessageOf(code))));
        }
    }
}
