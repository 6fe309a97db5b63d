/*
 * Runs one of a few small jobs, each reading target and arg with the casts its kind requires; a
 * wrong pairing of kind and objects throws ClassCastException when run. Kinds 1, 8, 26 and 27 have
 * a branch, and every other kind returns without doing anything.
 */
package app.bluetooth.dispatch;

import app.bluetooth2.DispatchAdapter;
import app.channel.map.Pair2;
import collections.MapUtils;

import com.jieli.jl_rcsp.model.device.BatteryInfo;

import androidx.media3.common.VideoSize;

import exoplayer.video.VideoSinkListener;
import plugin.WatchManager;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * One runnable with several uses, chosen by kind: 1 hands a video size to a listener, 8 hands
 * opened file data to its adapter, 16 is the network type update of a broadcast, 26 answers a
 * battery request with the cached level, 27 sends a scan result to Dart.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DispatchTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((VideoSinkListener) target).onVideoSizeChanged((VideoSize) arg);
                return;
            case 8:
                ((DispatchAdapter) target).onResult(arg);
                return;
            // Clears pendingBatteryResult and batteryRunnable before answering, so running this
            // twice answers the stored Result at most once. With no pending Result nothing is
            // sent.
            case 26: {
                WatchManager plugin = (WatchManager) target;
                Result pending = plugin.pendingBatteryResult;
                plugin.pendingBatteryResult = null;
                plugin.batteryRunnable = null;
                if (pending != null) {
                    // Replies with a map holding the BatteryInfo level as batteryLevel and
                    // isCharging always false.
                    pending.success(MapUtils.mapOf(new Pair2("batteryLevel", ((BatteryInfo) arg).getBattery()), new Pair2("isCharging", false)));
                }
                return;
            }
            case 27:
                ((WatchManager) target).channel.invokeMethod("onDeviceFound", arg, null);
                return;
            default:
                // media3's network type observer is a stand-in that keeps no network type.
                return;
        }
    }
}
