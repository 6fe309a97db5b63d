/*
 * Runs a delayed battery or reconnect step on a WatchManager, chosen by action. Action 0 answers a
 * battery request that is still pending with level -1 and charging false, then clears it; any
 * other action calls autoReconnect.
 */
package app.battery;

import plugin.WatchManager;

import io.flutter.plugin.common.MethodChannel.Result;
import app.channel.map.Pair2;
import collections.MapUtils;

public final class BatteryTask implements Runnable {

    public final int action;
    public final WatchManager plugin;

    public BatteryTask(WatchManager watchManager, int action) {
        this.action = action;
        this.plugin = watchManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                WatchManager watchManager = this.plugin;
                // If another path has already answered and nulled pendingBatteryResult, this step
                // sends nothing.
                Result pending = watchManager.pendingBatteryResult;
                if (pending != null) {
                    pending.success(MapUtils.mapOf(new Pair2("batteryLevel", -1), new Pair2("isCharging", false)));
                }
                watchManager.pendingBatteryResult = null;
                return;
            default:
                this.plugin.autoReconnect();
                return;
        }
    }
}
