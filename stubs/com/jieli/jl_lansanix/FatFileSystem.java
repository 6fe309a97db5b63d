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

import app.listener.Listener;
import U2.a_2;
import U2.b_2;

// Stands in for the vendor FAT file system on the watch: the blocking file calls that app/lansanix
// makes, done with WatchOpImpl's file commands. They wait for the watch, whose answers come on the
// main thread, so they must be called from another thread. q is the pending operation whose
// listener b() and c() report to, on the main thread (e).
public class FatFileSystem {
    /** The paths found by the last listing. */
    public static String[] t = new String[0];
    public final WatchOpImpl d;
    /** The directory files are created in. */
    public final String g;
    public final Handler e = new Handler(Looper.getMainLooper());
    public b_2 q;
    public T2.c_2 p;
    /** Reads the named entry out of a file's data; unset, no version check is made. */
    public EntryReader r;
    /** Parses the version entry, made on first use. */
    public k2.k_2 s;
    private Map<String, Integer> files = Collections.emptyMap();

    public interface EntryReader {
        byte[] a(String name, byte[] data);
    }

    public FatFileSystem(WatchOpImpl op, String dir) {
        this.d = op;
        this.g = dir;
    }

    private final class Wait implements OnWatchOpCallback, Listener {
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
            b_2 info = q;
            if (info != null && info.e != null) info.e.onProgress(progress);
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
        d.openWatchFile(path, w);
        return (byte[]) w.await().value;
    }

    public int deleteFile(String path) {
        Wait w = new Wait();
        d.deleteWatchFile(path, w);
        return w.await().code;
    }

    public int createNewFile(String path, byte[] data) {
        Wait w = new Wait();
        d.writeFile(path, data, w);
        return w.await().code;
    }

    /** The watch replaces a file of the same path when it keeps a written one. */
    public int replaceFatFile(String path, byte[] data) {
        return createNewFile(path, data);
    }

    /** Reads the file list again; callback (may be null) gets it as a map of path to size. */
    @SuppressWarnings("unchecked")
    public void i(OnWatchOpCallback callback) {
        Wait w = new Wait();
        d.listFiles(w);
        w.await();
        if (w.value != null) {
            files = (Map<String, Integer>) w.value;
            t = files.keySet().toArray(new String[0]);
        }
        if (callback == null) return;
        if (w.code == 0) callback.onSuccess(files);
        else callback.onFailed(new BaseError(w.code, "Failed to list files"));
    }

    /** The entry of the file at path, null when the watch has none. */
    public a_2 g(String path) {
        i(null);
        for (Map.Entry<String, Integer> file : files.entrySet()) {
            if (file.getKey().equalsIgnoreCase(path)) return new a_2(file.getValue());
        }
        return null;
    }

    private long freeBytes() {
        BluetoothDevice device = d.getConnectedDevice();
        ExternalFlashMsgResponse flash = DeviceStatusManager.getInstance().getExtFlashMsg(device);
        long free = flash == null ? 0 : flash.getFlashSize();
        for (int size : files.values()) free -= size;
        return Math.max(free, 0);
    }

    /** Free space in 4096-byte clusters. */
    public long getFreeSize() {
        i(null);
        return freeBytes() / 4096;
    }

    /** Whether length bytes fit in the free space. */
    public boolean f(int length) {
        i(null);
        return freeBytes() >= length;
    }

    /** Announces the pending operation's start to its listener. */
    public void b() {
        b_2 info = q;
        if (info != null && info.e != null) e.post(() -> info.e.onStart(info.b));
    }

    /** Ends the pending operation with code (0 ok) and reports it to its listener. */
    public void c(int code) {
        b_2 info = q;
        q = null;
        if (info != null && info.e != null) e.post(() -> info.e.onStop(code));
    }

    /** Uploads the local file at path to the watch, reporting to listener. */
    public void j(String path, Listener listener) {
        d.createWatchFile(path, true, listener);
    }
}
