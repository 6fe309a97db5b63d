package com.jieli.jl_lansanix;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.response.ExternalFlashMsgResponse;
import com.jieli.jl_rcsp.tool.DeviceStatusManager;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.listener.FileOpListener;

// Stands in for the vendor FAT file system on the watch: the blocking file calls that app/lansanix
// makes, done with WatchOpImpl's file commands. They wait for the watch, whose answers come on the
// main thread, so they must be called from another thread. pendingOp is the operation whose
// listener notifyStart() and finishOp() report to, on the main thread.
public class FatFileSystem {
    /** The paths found by the last listing. */
    public static String[] listedPaths = new String[0];
    public final WatchOpImpl watchOp;
    /** The directory files are created in. */
    public final String dirPath;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public FatFileOp pendingOp;
    public OnFatInitListener initListener;
    /** Reads the named entry out of a file's data; unset, no version check is made. */
    public EntryReader entryReader;
    /** Parses the version entry, made on first use. */
    public json.JsonParser versionParser;
    private Map<String, Integer> files = Collections.emptyMap();

    public interface EntryReader {
        byte[] readEntry(String name, byte[] data);
    }

    public FatFileSystem(WatchOpImpl op, String dir) {
        this.watchOp = op;
        this.dirPath = dir;
    }

    private final class Wait implements OnWatchOpCallback, FileOpListener {
        final CountDownLatch done = new CountDownLatch(1);
        Object value;
        int code = BaseError.ERR_TIMEOUT;

        @Override
        public void onSuccess(Object result) {
            value = result;
            code = 0;
            done.countDown();
        }

        @Override
        public void onFailed(BaseError error) {
            code = error.getCode();
            done.countDown();
        }

        @Override
        public void onStart(String filePath) {
        }

        @Override
        public void onProgress(float progress) {
            FatFileOp info = pendingOp;
            if (info != null && info.listener != null) info.listener.onProgress(progress);
        }

        @Override
        public void onStop(int code) {
            this.code = code;
            done.countDown();
        }

        Wait await() {
            try {
                done.await(5, TimeUnit.MINUTES);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
            return this;
        }
    }

    public byte[] openFile(String path) {
        Wait w = new Wait();
        watchOp.openWatchFile(path, w);
        return (byte[]) w.await().value;
    }

    public int deleteFile(String path) {
        Wait w = new Wait();
        watchOp.deleteWatchFile(path, w);
        return w.await().code;
    }

    public int createNewFile(String path, byte[] data) {
        Wait w = new Wait();
        watchOp.writeFile(path, data, w);
        return w.await().code;
    }

    /** The watch replaces a file of the same path when it keeps a written one. */
    public int replaceFatFile(String path, byte[] data) {
        return createNewFile(path, data);
    }

    /** Reads the file list again; callback (may be null) gets it as a map of path to size. */
    @SuppressWarnings("unchecked")
    public void refreshFiles(OnWatchOpCallback callback) {
        Wait w = new Wait();
        watchOp.listFiles(w);
        w.await();
        if (w.value != null) {
            files = (Map<String, Integer>) w.value;
            listedPaths = files.keySet().toArray(new String[0]);
        }
        if (callback == null) return;
        if (w.code == 0) callback.onSuccess(files);
        else callback.onFailed(new BaseError(w.code, "Failed to list files"));
    }

    /** The entry of the file at path, null when the watch has none. */
    public FatFileInfo findFile(String path) {
        refreshFiles(null);
        for (Map.Entry<String, Integer> file : files.entrySet()) {
            if (file.getKey().equalsIgnoreCase(path)) return new FatFileInfo(file.getValue());
        }
        return null;
    }

    private long freeBytes() {
        BluetoothDevice device = watchOp.getConnectedDevice();
        ExternalFlashMsgResponse flash = DeviceStatusManager.getInstance().getExtFlashMsg(device);
        long free = flash == null ? 0 : flash.getFlashSize();
        for (int size : files.values()) free -= size;
        return Math.max(free, 0);
    }

    /** Free space in 4096-byte clusters. */
    public long getFreeSize() {
        refreshFiles(null);
        return freeBytes() / 4096;
    }

    /** Whether length bytes fit in the free space. */
    public boolean hasSpaceFor(int length) {
        refreshFiles(null);
        return freeBytes() >= length;
    }

    /** Announces the pending operation's start to its listener. */
    public void notifyStart() {
        FatFileOp info = pendingOp;
        if (info != null && info.listener != null) mainHandler.post(() -> info.listener.onStart(info.path));
    }

    /** Ends the pending operation with code (0 ok) and reports it to its listener. */
    public void finishOp(int code) {
        FatFileOp info = pendingOp;
        pendingOp = null;
        if (info != null && info.listener != null) mainHandler.post(() -> info.listener.onStop(code));
    }

    /** Uploads the local file at path to the watch, reporting to listener. */
    public void uploadFile(String path, FileOpListener listener) {
        watchOp.createWatchFile(path, true, listener);
    }
}
