/*
 * Handles outcomes of custom commands sent to the watch. When a Flutter battery request is still
 * pending, a failure cancels the scheduled battery runnable on the main handler. It then answers
 * the request with the cached level, or -1 when none is cached, and isCharging false, and clears
 * the pending result. A non-zero response status and error codes are only logged under the owner's
 * BLE tag.
 */
package app.battery;

import io.flutter.plugin.common.MethodChannel;
import plugin.WatchManager;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import app.channel.map.Pair2;
import collections.MapUtils;

import com.jieli.jl_rcsp.interfaces.rcsp.RcspCommandCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.model.command.custom.CustomCmd;
import com.jieli.jl_rcsp.model.device.BatteryInfo;

// Result callback for custom commands; a failure answers a pending battery request with the last known level.
public final class CustomCmdResultCallback implements OnWatchOpCallback, RcspCommandCallback {
    public final WatchManager owner;

    public CustomCmdResultCallback(WatchManager p) {
        this.owner = p;
    }

    @Override
    public void onSuccess(Object resultValue) {
        ((Boolean) resultValue).booleanValue();
    }

    @Override
    public void onFailed(BaseError error) {
        WatchManager plugin = this.owner;
        MethodChannel.Result resultCallback = plugin.pendingBatteryResult;
        if (resultCallback != null) {
            Runnable batteryRunnable = plugin.batteryRunnable;
            if (batteryRunnable != null) {
                // Cancels the runnable so it does not run later for a request that is answered
                // here.
                plugin.mainHandler.removeCallbacks(batteryRunnable);
            }
            plugin.batteryRunnable = null;
            BatteryInfo bi = plugin.batteryInfo;
            // For example, with no battery reading cached yet, the reply carries batteryLevel -1.
            int battery = bi != null ? bi.getBattery() : -1;
            resultCallback.success(MapUtils.mapOf(new Pair2[]{new Pair2("batteryLevel", battery), new Pair2("isCharging", Boolean.FALSE)}));
            // Clearing the pending result after replying means a later failure finds null and
            // sends nothing.
            plugin.pendingBatteryResult = null;
        }
    }

    @Override
    public void onCommandResponse(BluetoothDevice bluetoothDevice, CommandBase commandBase) {
        commandBase = (CustomCmd) commandBase;
        if (bluetoothDevice == null || commandBase == null) {
            return;
        }
        // Status 0 counts as success. Any other status is logged with the status, id, type and
        // device address.
        if (commandBase.getStatus() != 0) {
            String bleLogTag = this.owner.bleLogTag;
            int status = commandBase.getStatus();
            int id = commandBase.getId();
            int type = commandBase.getType();
            Log.w(bleLogTag, "sendCustomCommand response bad status=" + status + " id=" + id + " type=" + type + " device=" + bluetoothDevice.getAddress());
        }
    }

    @Override
    public void onErrCode(BluetoothDevice bluetoothDevice, BaseError error) {
        String bleLogTag = this.owner.bleLogTag;
        StringBuilder append = new StringBuilder("sendCustomCommand onErrCode device=");
        String message = null;
        // A null device or a null error message is written as the text "null" by
        // StringBuilder.append.
        append = append.append(bluetoothDevice != null ? bluetoothDevice.getAddress() : null);
        append = append.append(" error=");
        if (error != null) {
            message = error.getMessage();
        }
        Log.w(bleLogTag, append.append(message).toString());
    }
}
