package app.battery;

import plugin.WatchManager;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.impl.RcspOpImpl;
import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspCallback;
import com.jieli.jl_rcsp.model.base.BaseParameter;
import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.model.command.custom.CustomCmd;
import com.jieli.jl_rcsp.model.parameter.CustomParam;

import app.tasks.CustomDataTask;

/**
 * Handles incoming custom commands from the device and answers types 2 and 3.
 */
public final class CustomCmdCallback extends OnRcspCallback {
    public final WatchManager owner;

    public CustomCmdCallback(WatchManager p) {
        super();
        this.owner = p;
    }

    @Override
    public final void onRcspCommand(BluetoothDevice bluetoothDevice, CommandBase commandBase) {
        // Only the custom command id is handled. Any null argument or any other id is ignored.
        if (bluetoothDevice == null || commandBase == null || commandBase.getId() != CustomCmd.ID) {
            return;
        }
        CommandBase customCmd = commandBase instanceof CustomCmd ? (CustomCmd) commandBase : null;
        if (customCmd == null) {
            return;
        }
        BaseParameter baseParameter = customCmd.getParam();
        CustomParam customParam = baseParameter instanceof CustomParam ? (CustomParam) baseParameter : null;
        if (customParam == null) {
            return;
        }
        byte[] data = customParam.getData();
        if (data == null) {
            return;
        }
        // Types 2 and 3 expect a response from us.
        boolean isEnd = commandBase.getType() == 2 || commandBase.getType() == 3;
        WatchManager plugin = this.owner;
        // The payload goes to the main thread for every type. For types 2 and 3 this happens
        // before the response is sent.
        plugin.mainHandler.post(new CustomDataTask(2, plugin, data, isEnd));
        if (isEnd) {
            // The response reuses the incoming command with status 0 and no parameter. It is
            // skipped when watchOp is null.
            commandBase.setStatus(0);
            commandBase.setParam(null);
            RcspOpImpl rcspOp = plugin.watchOp;
            if (rcspOp != null) {
                rcspOp.sendCommandResponse(bluetoothDevice, commandBase, null);
            }
        }
    }
}
