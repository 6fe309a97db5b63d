package app.lansanix.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.jieli.jl_lansanix.FatFileSystem;
import com.jieli.jl_rcsp.impl.WatchOpImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.jieli.jl_lansanix.FatFileOp;
import app.listener.FileOpListener;
import standin.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
public class FatFileTaskTest {
    private final WatchStandIn watch = new WatchStandIn("W", "1.0", 3, "AA:BB:CC:DD:EE:FF", false, 80, 240, 280, 128);
    /**
     * Not final: a test sets it to null so getConnectedDevice reports no connected device.
     */
    private BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
    private final List<String> events = new ArrayList<>();
    private FatFileSystem fs;

    private final FileOpListener listener = new FileOpListener() {
        @Override
        public void onStart(String path) {
            events.add("start " + path);
        }

        @Override
        public void onProgress(float progress) {
            events.add("progress");
        }

        @Override
        public void onStop(int code) {
            events.add("stop " + code);
        }
    };

    @Before
    public void connect() {
        WatchOpImpl op = new WatchOpImpl(1) {
            @Override
            public BluetoothDevice getConnectedDevice() {
                return device;
            }

            @Override
            public boolean sendDataToDevice(BluetoothDevice d, byte[] data) {
                for (byte[] answer : watch.receive(data)) notifyReceiveDeviceData(d, answer);
                return true;
            }
        };
        watch.authenticated = true;
        op.notifyBtDeviceConnection(device, 1);
        shadowOf(Looper.getMainLooper()).idle();
        fs = new FatFileSystem(op, "/");
    }

    /** Runs a task off the main thread, whose looper carries the watch's answers. */
    private void runOffMain(Runnable task) throws InterruptedException {
        Thread worker = new Thread(task);
        worker.start();
        // Idling the main looper delivers the answers the worker waits on; join(5) keeps the loop
        // from spinning and ends it once the worker finishes.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(5);
        }
        // A last idle runs anything the task posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastEvent() {
        return events.get(events.size() - 1);
    }

    @Test
    public void deleteTaskRemovesTheWatchFile() throws Exception {
        watch.files.put("/WATCH1", new byte[]{1, 2, 3});
        fs.pendingOp = new FatFileOp("/WATCH1", listener);
        runOffMain(new FatFileTask(fs, 2));
        assertEquals("stop 0", lastEvent());
        assertFalse(watch.files.containsKey("/WATCH1"));

        // Deleting the same path again, now missing, ends with code 4 instead of 0.
        fs.pendingOp = new FatFileOp("/WATCH1", listener);
        runOffMain(new FatFileTask(fs, 2));
        assertEquals("stop 4", lastEvent());
    }

    @Test
    public void replaceTaskWritesTheLocalFileIntoTheDirectory() throws Exception {
        File local = new File(Files.createTempDirectory("fat").toFile(), "BGP_W001");
        byte[] data = new byte[1000];
        // A non-zero last byte makes a copy that drops the end fail the comparison.
        data[999] = 7;
        Files.write(local.toPath(), data);
        // The file lands under the root as "/" plus the local name, replacing the one-byte file
        // already there.
        watch.files.put("/BGP_W001", new byte[]{9});
        fs.pendingOp = new FatFileOp(local.getPath(), listener);
        runOffMain(new FatFileTask(fs, 0));
        assertEquals("start " + local.getPath(), events.get(0));
        assertEquals("stop 0", lastEvent());
        assertArrayEquals(data, watch.files.get("/BGP_W001"));

        // With no connected device the same replace ends with code 8192.
        device = null;
        fs.pendingOp = new FatFileOp(local.getPath(), listener);
        runOffMain(new FatFileTask(fs, 0));
        assertEquals("stop 8192", lastEvent());
    }

    @Test
    public void startAndInitReachTheirListeners() {
        fs.pendingOp = new FatFileOp("/WATCH1", listener);
        // Types 1 and 3 need no watch traffic, so they run on the test thread.
        new FatFileTask(fs, 1).run();
        fs.initListener = () -> events.add("init");
        new FatFileTask(fs, 3).run();
        assertEquals(List.of("start /WATCH1", "init"), events);
    }

    @Test
    public void createTaskReplacesTheWatchFileWithTheLocalOne() throws Exception {
        File local = new File(Files.createTempDirectory("fat").toFile(), "WATCH2");
        byte[] data = new byte[600];
        data[0] = 5;
        Files.write(local.toPath(), data);
        watch.files.put("/WATCH2", new byte[]{9});
        fs.pendingOp = new FatFileOp(local.getPath(), listener);
        runOffMain(new FatFileCreateTask(fs, true, local.getPath(), listener, 0));
        assertEquals("start " + local.getPath(), events.get(0));
        assertEquals("stop 0", lastEvent());
        assertArrayEquals(data, watch.files.get("/WATCH2"));
    }

    @Test
    public void progressTaskReportsOnlyToAPendingListener() {
        fs.pendingOp = new FatFileOp("/WATCH1", listener);
        new FatFileProgressTask(fs, 0.5f, 0).run();
        fs.pendingOp = null;
        // With pendingOp null there is no listener, so this report is dropped and events holds a
        // single entry.
        new FatFileProgressTask(fs, 0.7f, 0).run();
        assertEquals(List.of("progress"), events);
    }
}
