package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspCallback;
import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspEventListener;
import com.jieli.jl_rcsp.interfaces.rcsp.RcspCommandCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.model.device.BatteryInfo;
import com.jieli.jl_rcsp.model.response.TargetInfoResponse;
import com.jieli.jl_rcsp.tool.DeviceStatusManager;
import com.jieli.jl_rcsp.tool.RcspCodec;
import com.jieli.jl_rcsp.tool.callback.BaseCallbackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stands in for the vendor SDK's RCSP engine: frames commands (RcspCodec), sends them through the
// app's transport (sendDataToDevice), matches the answers fed to notifyReceiveDeviceData by
// sequence number and fails a command left unanswered for TIMEOUT ms. Results and events reach
// the app on the main thread.
public abstract class RcspOpImpl {
    static final long TIMEOUT = 5000L;

    final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, RcspCodec> readers = new HashMap<>();
    private final Map<Integer, Pending> pending = new HashMap<>();
    private int seq;
    private final BaseCallbackManager<OnRcspCallback> rcspCallbacks = new BaseCallbackManager<>();
    private final BaseCallbackManager<OnRcspEventListener> eventListeners = new BaseCallbackManager<>();

    /** The watch's answer to a command, or the error that stands for it (answer null). */
    interface Answer {
        void onAnswer(CommandBase answer, BaseError error);
    }

    private final class Pending implements Runnable {
        final CommandBase command;
        final BluetoothDevice device;
        final Answer answer;

        Pending(CommandBase command, BluetoothDevice device, Answer answer) {
            this.command = command;
            this.device = device;
            this.answer = answer;
        }

        @Override
        public void run() {
            fail(this, new BaseError(BaseError.ERR_TIMEOUT, "No answer to command " + command.getId()));
        }
    }

    public abstract BluetoothDevice getConnectedDevice();

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    public TargetInfoResponse getDeviceInfo(BluetoothDevice device) {
        return DeviceStatusManager.getInstance().getDeviceInfo(device);
    }

    public void registerOnRcspCallback(OnRcspCallback callback) {
        rcspCallbacks.registerCallback(callback);
    }

    public void unregisterOnRcspCallback(OnRcspCallback callback) {
        rcspCallbacks.unregisterCallback(callback);
    }

    public void registerOnRcspEventListener(OnRcspEventListener listener) {
        eventListeners.registerCallback(listener);
    }

    /** Status 1 (connected) asks the watch for its target info, 0 (disconnected) forgets it. */
    public void notifyBtDeviceConnection(BluetoothDevice device, int status) {
        if (device == null) return;
        if (status == 0) {
            forget(device);
        } else if (status == 1) {
            request(device, new CommandBase(RcspCodec.ID_TARGET_INFO, CommandBase.FLAG_WANT_ANSWER, null), (answer, error) -> {
                if (error == null) error = BaseError.of(answer);
                if (error == null) {
                    try {
                        DeviceStatusManager.getInstance().update(device, answer.getParam().getParamData());
                    } catch (RuntimeException e) {
                        error = new BaseError(BaseError.ERR_INVALID_PARAM, "Bad target info");
                    }
                }
                onSystemInit(device, error == null ? 0 : error.getCode());
            });
        }
    }

    void onSystemInit(BluetoothDevice device, int code) {
    }

    private void forget(BluetoothDevice device) {
        DeviceStatusManager.getInstance().remove(device);
        List<Pending> lost = new ArrayList<>();
        synchronized (this) {
            readers.remove(device.getAddress());
            for (Pending p : pending.values()) if (p.device.equals(device)) lost.add(p);
        }
        for (Pending p : lost) fail(p, new BaseError(BaseError.ERR_NOT_CONNECTED, "Device disconnected"));
    }

    public void notifyReceiveDeviceData(BluetoothDevice device, byte[] data) {
        if (device == null || data == null) return;
        List<CommandBase> frames;
        synchronized (this) {
            RcspCodec reader = readers.get(device.getAddress());
            if (reader == null) readers.put(device.getAddress(), reader = new RcspCodec());
            frames = reader.feed(data);
        }
        for (CommandBase frame : frames) {
            if (!frame.isAnswer()) {
                handler.post(() -> onDeviceCommand(device, frame));
                continue;
            }
            Pending p;
            synchronized (this) {
                p = pending.get(frame.getSeq());
                if (p == null || !p.device.equals(device)) continue;
                pending.remove(frame.getSeq());
            }
            handler.removeCallbacks(p);
            handler.post(() -> p.answer.onAnswer(frame, null));
        }
    }

    private void onDeviceCommand(BluetoothDevice device, CommandBase command) {
        byte[] data = command.getParam().getParamData();
        if (command.getId() == RcspCodec.ID_BATTERY && data.length > 0) {
            BatteryInfo info = new BatteryInfo(data[0] & 0xFF);
            eventListeners.callbackEvent(listener -> ((OnRcspEventListener) listener).onBatteryChange(device, info));
        }
        rcspCallbacks.callbackEvent(callback -> ((OnRcspCallback) callback).onRcspCommand(device, command));
    }

    private boolean send(BluetoothDevice device, CommandBase command) {
        synchronized (this) {
            command.setSeq(seq = (seq + 1) & 0xFF);
        }
        return sendDataToDevice(device, RcspCodec.encode(command));
    }

    /** Sends a command that wants an answer; answer gets it on the main thread. */
    void request(BluetoothDevice device, CommandBase command, Answer answer) {
        if (device == null) {
            handler.post(() -> answer.onAnswer(null, new BaseError(BaseError.ERR_NOT_CONNECTED, "Device not connected")));
            return;
        }
        Pending p = new Pending(command, device, answer);
        synchronized (this) {
            command.setSeq(seq = (seq + 1) & 0xFF);
            pending.put(command.getSeq(), p);
        }
        handler.postDelayed(p, TIMEOUT);
        if (!sendDataToDevice(device, RcspCodec.encode(command))) {
            fail(p, new BaseError(BaseError.ERR_SEND_FAILED, "Failed to send command " + command.getId()));
        }
    }

    private void fail(Pending p, BaseError error) {
        synchronized (this) {
            if (pending.get(p.command.getSeq()) != p) return;
            pending.remove(p.command.getSeq());
        }
        handler.removeCallbacks(p);
        handler.post(() -> p.answer.onAnswer(null, error));
    }

    public void sendRcspCommand(BluetoothDevice device, CommandBase command, RcspCommandCallback callback) {
        if (command.wantsAnswer()) {
            request(device, command, (answer, error) -> {
                if (callback == null) return;
                if (error != null) callback.onErrCode(device, error);
                else callback.onCommandResponse(device, answer);
            });
            return;
        }
        boolean sent = device != null && send(device, command);
        if (callback != null) handler.post(() -> {
            if (sent) callback.onCommandResponse(device, command);
            else callback.onErrCode(device, new BaseError(BaseError.ERR_SEND_FAILED, "Failed to send command " + command.getId()));
        });
    }

    public void sendRcspCommand(CommandBase command, RcspCommandCallback callback) {
        sendRcspCommand(getConnectedDevice(), command, callback);
    }

    /** Answers a command the watch sent: same id and sequence number, the command's status and
     *  parameter. */
    public void sendCommandResponse(BluetoothDevice device, CommandBase command, RcspCommandCallback callback) {
        command.setType(CommandBase.FLAG_ANSWER);
        boolean sent = device != null && sendDataToDevice(device, RcspCodec.encode(command));
        if (callback != null) handler.post(() -> {
            if (sent) callback.onCommandResponse(device, command);
            else callback.onErrCode(device, new BaseError(BaseError.ERR_SEND_FAILED, "Failed to answer command " + command.getId()));
        });
    }

    public void release() {
        rcspCallbacks.release();
        eventListeners.release();
        List<Pending> lost;
        synchronized (this) {
            lost = new ArrayList<>(pending.values());
            readers.clear();
        }
        for (Pending p : lost) fail(p, new BaseError(BaseError.ERR_NOT_CONNECTED, "Released"));
    }
}
