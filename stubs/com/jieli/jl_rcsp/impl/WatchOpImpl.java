package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.WatchConfigure;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.model.device.BatteryInfo;
import com.jieli.jl_rcsp.model.parameter.ExternalFlashIOCtrlParam;
import com.jieli.jl_rcsp.model.parameter.flash.CreateFlashFileParam;
import com.jieli.jl_rcsp.model.parameter.flash.DeleteFlashFileParam;
import com.jieli.jl_rcsp.model.parameter.flash.GetFlashFileInfoParam;
import com.jieli.jl_rcsp.model.parameter.flash.QueryWriteResultParam;
import com.jieli.jl_rcsp.model.parameter.flash.ReadDataParam;
import com.jieli.jl_rcsp.model.parameter.flash.WriteDataParam;
import com.jieli.jl_rcsp.model.parameter.flash.action.DialActionParam;
import com.jieli.jl_rcsp.tool.DeviceStatusManager;
import com.jieli.jl_rcsp.tool.RcspCodec;
import com.jieli.jl_rcsp.tool.callback.BaseCallbackManager;
import com.jieli.jl_rcsp.util.WatchFileUtil;
import com.jieli.jl_rcsp.watch.fatfs.FatFsWatch;
import com.jieli.jl_rcsp.watch.rcsp.RcspWatch;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import app.listener.FileOpListener;
import app.watch.DialInfo;

// Stands in for the vendor SDK's watch operations over RcspOpImpl: battery, dials, custom
// backgrounds and the watch's files, sent as FILE commands whose parameters are the flash
// parameter classes. Files travel in chunks that fit the watch's MTU.
public abstract class WatchOpImpl extends RcspOpImpl {
    /** The file system kind the app asks for; this replacement knows one. */
    public final int fileSystemType;
    private final BaseCallbackManager<OnWatchCallback> watchCallbacks = new BaseCallbackManager<>();
    private RcspWatch transfer;

    public WatchOpImpl(int fileSystemType) {
        this.fileSystemType = fileSystemType;
    }

    public void registerOnWatchCallback(OnWatchCallback callback) {
        watchCallbacks.registerCallback(callback);
    }

    public WatchConfigure getWatchConfigure(BluetoothDevice device) {
        return DeviceStatusManager.getInstance().getWatchConfigure(device);
    }

    @Override
    void onSystemInit(BluetoothDevice device, int code) {
        watchCallbacks.callbackEvent(callback -> ((OnWatchCallback) callback).onWatchSystemInit(code));
    }

    public void requestDevicePower(OnWatchOpCallback callback) {
        BluetoothDevice device = getConnectedDevice();
        request(device, new CommandBase(RcspCodec.ID_BATTERY, CommandBase.FLAG_WANT_ANSWER, null), (answer, error) -> {
            if (error == null) error = BaseError.of(answer);
            if (error == null && answer.getParam().getParamData().length == 0) {
                error = new BaseError(BaseError.ERR_INVALID_PARAM, "No battery level");
            }
            if (error != null) {
                callback.onFailed(error);
                return;
            }
            BatteryInfo info = new BatteryInfo(answer.getParam().getParamData()[0] & 0xFF);
            watchCallbacks.callbackEvent(c -> ((OnWatchCallback) c).onDevicePower(device, info));
            callback.onSuccess(Boolean.TRUE);
        });
    }

    /** A FILE command; a status other than 0 arrives as the error. */
    private void file(BluetoothDevice device, ExternalFlashIOCtrlParam param, Answer answer) {
        request(device, new CommandBase(RcspCodec.ID_FILE, CommandBase.FLAG_WANT_ANSWER, param),
                (a, e) -> answer.onAnswer(a, e != null ? e : BaseError.of(a)));
    }

    private void file(ExternalFlashIOCtrlParam param, OnWatchOpCallback callback, Function<byte[], Object> result) {
        file(getConnectedDevice(), param, (answer, error) -> {
            if (error != null) callback.onFailed(error);
            else callback.onSuccess(result.apply(answer.getParam().getParamData()));
        });
    }

    private static DialInfo dialInfo(String path) {
        return new DialInfo(WatchFileUtil.getFileName(path), path);
    }

    /** Gives the current dial's DialInfo, null when the watch shows none. */
    public void getCurrentWatchInfo(OnWatchOpCallback callback) {
        file(new DialActionParam(DialActionParam.FLAG_GET_USING_DIAL, ""), callback, data -> data.length == 0 ? null : dialInfo(new String(data, StandardCharsets.UTF_8)));
    }

    public void setCurrentWatchInfo(String path, OnWatchOpCallback callback) {
        file(new DialActionParam(DialActionParam.FLAG_SET_USING_DIAL, path), callback, data -> dialInfo(path));
    }

    /** Binds the background file at path to the current dial ("" unbinds). */
    public void enableCustomWatchBg(String path, OnWatchOpCallback callback) {
        file(new DialActionParam(DialActionParam.FLAG_ENABLE_CUSTOM_DIAL_BG, path), callback, data -> path);
    }

    /** Gives the path of the background bound to a dial, "" when there is none. */
    public void getCustomWatchBgInfo(String dialPath, OnWatchOpCallback callback) {
        file(new DialActionParam(DialActionParam.FLAG_GET_DIAL_BG, dialPath), callback, data -> new String(data, StandardCharsets.UTF_8));
    }

    /** Gives every file on the watch as a map of path to size. */
    public void listFiles(OnWatchOpCallback callback) {
        file(new ExternalFlashIOCtrlParam(RcspCodec.OP_LIST, 0, null), callback, RcspCodec::list);
    }

    /** Gives the dials (the "WATCH…" files) as a list of DialInfo. */
    public void listWatchList(OnWatchOpCallback callback) {
        file(new ExternalFlashIOCtrlParam(RcspCodec.OP_LIST, 0, null), callback, data -> {
            List<DialInfo> dials = new ArrayList<>();
            for (String path : RcspCodec.list(data).keySet()) {
                if (WatchFileUtil.getFileName(path).toUpperCase(Locale.ROOT).startsWith("WATCH")) dials.add(dialInfo(path));
            }
            return dials;
        });
    }

    public void deleteWatchFile(String path, FileOpListener listener) {
        handler.post(() -> listener.onStart(path));
        file(getConnectedDevice(), new DeleteFlashFileParam(path), (answer, error) -> listener.onStop(error == null ? 0 : error.getCode()));
    }

    private static int chunk(BluetoothDevice device) {
        return Math.max(DeviceStatusManager.getInstance().getMaxCommunicationMtu(device), 64) - 16;
    }

    /** Gives a watch file's bytes: its size, then reads of one chunk each. */
    public void openWatchFile(String path, OnWatchOpCallback callback) {
        BluetoothDevice device = getConnectedDevice();
        file(device, new GetFlashFileInfoParam(path), (answer, error) -> {
            if (error != null) callback.onFailed(error);
            else read(device, new byte[ByteBuffer.wrap(answer.getParam().getParamData()).getInt()], 0, callback);
        });
    }

    private void read(BluetoothDevice device, byte[] data, int offset, OnWatchOpCallback callback) {
        if (offset >= data.length) {
            FatFsWatch.deliverFile(callback, data);
            return;
        }
        int size = Math.min(chunk(device), data.length - offset);
        file(device, new ReadDataParam(offset + size < data.length ? 1 : 0, offset, size), (answer, error) -> {
            byte[] part = error == null ? answer.getParam().getParamData() : null;
            if (part == null || part.length == 0 || part.length > data.length - offset) {
                callback.onFailed(error != null ? error : new BaseError(BaseError.ERR_INVALID_PARAM, "Bad file data"));
                return;
            }
            System.arraycopy(part, 0, data, offset, part.length);
            read(device, data, offset + part.length, callback);
        });
    }

    /** Uploads a local file to the watch as "/" + its name; replaces a file of that name.
     *  The flag (true where the app calls it) asks for the file to be written as it is. */
    public void createWatchFile(String filePath, boolean writeAsIs, FileOpListener listener) {
        byte[] data = WatchFileUtil.readFileData(filePath);
        if (data == null) {
            handler.post(() -> listener.onStop(BaseError.ERR_NO_FILE));
            return;
        }
        writeFile("/" + WatchFileUtil.getFileName(filePath), data, listener);
    }

    /** Writes data to the watch file at path: create, chunks, then a CRC check before the watch
     *  keeps it. One upload at a time. */
    public void writeFile(String path, byte[] data, FileOpListener listener) {
        if (transfer != null) {
            handler.post(() -> listener.onStop(BaseError.ERR_IN_PROGRESS));
            return;
        }
        RcspWatch t = transfer = new RcspWatch(getConnectedDevice(), path, data, listener);
        handler.post(() -> listener.onStart(path));
        file(t.device, new CreateFlashFileParam(data.length, path), (answer, error) -> step(t, error));
    }

    private void step(RcspWatch t, BaseError error) {
        if (t.cancelled || error != null || t.checking) {
            if (transfer == t) transfer = null;
            t.listener.onStop(t.cancelled ? BaseError.ERR_CANCELLED : error != null ? error.getCode() : 0);
            return;
        }
        if (t.offset > 0) RcspWatch.notifyProgress(t, (float) t.offset / t.data.length);
        if (t.offset == t.data.length) {
            t.checking = true;
            file(t.device, new QueryWriteResultParam(0, RcspCodec.crc16(t.data)), (answer, e) -> step(t, e));
            return;
        }
        int end = Math.min(t.offset + chunk(t.device), t.data.length);
        WriteDataParam write = new WriteDataParam(end < t.data.length ? 1 : 0, t.offset, Arrays.copyOfRange(t.data, t.offset, end));
        t.offset = end;
        file(t.device, write, (answer, e) -> step(t, e));
    }

    /** Stops the upload in progress: its listener gets onStop(ERR_CANCELLED). */
    public void cancelTransfer() {
        RcspWatch t = transfer;
        if (t != null) t.cancelled = true;
    }

    @Override
    public void release() {
        cancelTransfer();
        super.release();
        watchCallbacks.release();
    }
}
