/*
 * The constructor creates a SimulatedPeer for the BLE address, plus one for the EDR address when
 * the watch is not BLE-only, and gives each a row of counters in seen. It then builds the activity
 * and installs the Dart listener. All progress happens on the test thread inside await: each step
 * pumps Bluetooth traffic, advances the main looper by 10 ms, and pumps again. pump turns changes
 * in the shadows into broadcasts, GATT answers and frames for the watch, and its answers into
 * notifications or socket input. A test constructs a DartSide, then uses connect, call or await,
 * which all advance time.
 */
package plugin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.evnenix.smartearbuds.MainActivity;
import com.jieli.jl_rcsp.tool.DeviceStatusManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.bluetooth2.ConnectionManager;
import app.bluetooth2.SimulatedPeer;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;
import standin.WatchStandIn;

/**
 * The Dart side of the app under Robolectric, with the watch stand-in in range: builds
 * MainActivity (which creates the plugin on the engine's messenger), sends calls on
 * jieli_bluetooth, records the events the plugin sends, and carries the bytes between the app's
 * Bluetooth shadows and the watch: the watch is found by classic discovery, answers GATT connects
 * (bonding when asked), notifies its answers, and serves an RFCOMM socket for each switch of the
 * app to SPP. Simulated time runs in 10 ms steps.
 */
public final class DartSide {
    public static final String CHANNEL = "jieli_bluetooth";
    /**
     * Iterating this list in event() never throws ConcurrentModificationException, even if an
     * event is added meanwhile.
     */
    public final List<MethodCall> events = new CopyOnWriteArrayList<>();
    public final WatchStandIn watch;
    public final SimulatedPeer ble;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final ConnectionManager layer;
    /** The watch answers what the app sends; false keeps it silent. */
    public boolean answering = true;
    /**
     * Runs after each event is recorded; tests replace it to react as calls arrive.
     */
    public Consumer<MethodCall> onEvent = e -> { };
    /** How many times bytes have passed between the app and the watch. */
    public int moved;
    private SimulatedPeer edr;
    private BluetoothSocket socket;
    /**
     * Per peer: [0] how many GATT clients have been answered, [1] index of the next frame the app
     * wrote, [2] the last bond state broadcast. Insertion order puts the BLE peer first.
     */
    private final Map<SimulatedPeer, int[]> seen = new LinkedHashMap<>();
    /**
     * Mirrors the adapter's discovering flag as of the last pump, so ACTION_FOUND is sent once per
     * discovery start.
     */
    private boolean found;
    /**
     * Whether any peer was connected at the previous pump.
     */
    private boolean linked;
    /**
     * Whether the SPP socket was connected at the previous pump, used to notice the app closing
     * it.
     */
    private boolean sppOpen;

    /** The watch with its BLE address; a dual-mode watch also serves SPP at its EDR address. */
    public DartSide(WatchStandIn watch, String bleAddress) throws IOException {
        this.watch = watch;
        layer = SimulatedPeer.startLayer(new ArrayList<>());
        ble = new SimulatedPeer(bleAddress, watch.name, watch.bleOnly ? BluetoothDevice.DEVICE_TYPE_LE : BluetoothDevice.DEVICE_TYPE_DUAL);
        // Starting at BOND_NONE means the first bond change is broadcast with NONE as its previous
        // state.
        seen.put(ble, new int[] {0, 0, BluetoothDevice.BOND_NONE});
        if (!watch.bleOnly) {
            edr = new SimulatedPeer(watch.edrAddress, watch.name, BluetoothDevice.DEVICE_TYPE_DUAL);
            socket = edr.socket();
            seen.put(edr, new int[] {0, 0, BluetoothDevice.BOND_NONE});
        }
        for (SimulatedPeer p : seen.keySet()) {
            // With setCreatedBond(true), createBond succeeds on the shadow device. Removing the
            // device from the DeviceStatusManager singleton clears what an earlier test may have
            // left there.
            shadowOf(p.device).setCreatedBond(true);
            DeviceStatusManager.getInstance().remove(p.device);
        }
        // setup takes the activity through create, start and resume; the messenger is used only
        // after this.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Every call the plugin sends toward Dart lands here; the listener never replies to it.
        activity.messenger.setDartListener(CHANNEL, (call, reply) -> {
            events.add(call);
            onEvent.accept(call);
        });
    }

    /** A reply of the plugin to one call. */
    public static final class Reply implements Result {
        /**
         * volatile so a reply set on another thread is seen by the polling in await.
         */
        public volatile boolean done;
        public Object value;
        public String error;
        public String message;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            error = errorCode;
            message = errorMessage;
            done = true;
        }

        @Override
        public void notImplemented() {
            message = "not implemented";
            done = true;
        }

        @Override
        public String toString() {
            // Checks run in order: unanswered, error, notImplemented (a message without an error
            // code), then the value printed through text.
            return !done ? "(no reply)" : error != null ? "error " + error + ": " + message : message != null ? message : text(value);
        }
    }

    /** Sends a call as Dart does (arguments as key, value, ...) and returns its reply, unanswered if none comes. */
    public Reply send(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // Keys are cast to String, and an odd number of arguments throws at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
        Reply reply = new Reply();
        // Returns at once; the reply only fills in as simulated time runs.
        activity.messenger.sendFromDart(CHANNEL, new MethodCall(method, args), reply);
        return reply;
    }

    /** Sends a call and runs until its reply (at most 20 s simulated). */
    public Reply call(String method, Object... keyValues) {
        Reply reply = send(method, keyValues);
        // The timeout result is ignored, so callers see an unfinished reply as done being false,
        // printed as "(no reply)".
        await(() -> reply.done, 20000);
        return reply;
    }

    public MethodCall event(String method) {
        // The earliest matching event wins, since events keeps arrival order.
        for (MethodCall e : events) if (e.method.equals(method)) return e;
        return null;
    }

    /** Runs until an event of that name arrives (at most 20 s simulated). */
    public MethodCall awaitEvent(String method) {
        await(() -> event(method) != null, 20000);
        return event(method);
    }

    /** Runs the app and the watch until the condition holds or millis of simulated time pass. */
    public boolean await(BooleanSupplier condition, long millis) {
        // 20000 ms is at most 2000 steps; the condition is checked before each step and once more
        // after the last.
        for (long t = 0; t < millis; t += 10) {
            if (condition.getAsBoolean()) return true;
            step();
        }
        return condition.getAsBoolean();
    }

    public void run(long millis) {
        await(() -> false, millis);
    }

    /** Connects the app to the watch, as after a scan, and runs until Dart hears of it. */
    public String connect() {
        send("connectDevice", "deviceId", ble.device.getAddress());
        // If no event arrives within 20 s, awaitEvent returns null and reading arguments throws
        // NullPointerException.
        return (String) awaitEvent("onDeviceConnected").arguments;
    }

    private void step() {
        try {
            // Pumping both before and after idling lets bytes written by the looper's tasks reach
            // the watch within the same step.
            pump();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pump();
            // A real millisecond lets threads outside the main looper make progress between steps.
            Thread.sleep(1);
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Moves what each side has sent to the other. */
    private void pump() throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Only the switch into discovering sends ACTION_FOUND; a switch back just resets found, so
        // the next discovery reports the watch again.
        if (adapter.isDiscovering() != found) {
            found = !found;
            if (found) broadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, ble.device).putExtra(BluetoothDevice.EXTRA_NAME, watch.name)
                    .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -52));
        }
        boolean up = false;
        for (Map.Entry<SimulatedPeer, int[]> e : seen.entrySet()) {
            SimulatedPeer p = e.getKey();
            int[] n = e.getValue();
            up |= layer.isConnected(p.device);
            // A new BluetoothGatt on the shadow device means the app connected again, so each new
            // one is answered once.
            if (shadowOf(p.device).getBluetoothGatts().size() > n[0]) {
                n[0] = shadowOf(p.device).getBluetoothGatts().size();
                p.answerGatt();
            }
            // Each bond change is broadcast with the previously broadcast state as its previous
            // state.
            if (p.device.getBondState() != n[2]) {
                broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, p.device)
                        .putExtra(BluetoothDevice.EXTRA_BOND_STATE, p.device.getBondState()).putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, n[2]));
                n[2] = p.device.getBondState();
            }
            // Frames the app wrote are passed on in order; with answering false they are still
            // consumed and counted, but the watch never receives them.
            while (n[1] < p.written.size()) {
                moved++;
                byte[] data = p.written.get(n[1]++);
                if (answering) for (byte[] answer : watch.receive(data)) p.notifyApp(answer);
            }
        }
        // When every link has dropped since the last pump, the watch is reset to follow the app's
        // loss of connection.
        if (linked && !up) watch.reset();
        linked = up;
        // A BLE-only watch has no socket, so SPP handling ends here.
        if (socket == null) return;
        if (sppOpen && !socket.isConnected()) {
            // Closing the feeder ends the input stream of the socket the app just closed.
            shadowOf(socket).getInputStreamFeeder().close();
            // As on a phone, the app's next SPP connect gets a new socket, not the closed one.
            ShadowBluetoothDevice.reset();
            socket = edr.socket();
        }
        // Read after a possible swap, so a fresh socket counts as closed until the app connects
        // it.
        sppOpen = socket.isConnected();
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // Everything the app wrote since the last pump is read in one chunk and given to the watch
        // as one frame.
        int available = sink.available();
        if (available > 0) {
            moved++;
            byte[] data = new byte[available];
            sink.read(data);
            if (answering) fromWatch(watch.receive(data));
        }
    }

    /** Sends a broadcast as the system does, without Robolectric's line on standard error. */
    private static void broadcast(Intent intent) {
        PrintStream err = System.err;
        // Standard error is swapped for a null sink only during the send and restored in finally,
        // even if sending throws.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        } finally {
            System.setErr(err);
        }
    }

    /** The watch says something of its own (pushBattery, pushCustomCommand) over its current link. */
    public void fromWatch(byte[][] frames) throws IOException {
        for (byte[] frame : frames) {
            // Frames go over SPP whenever the EDR peer has an SPP link, and as BLE notifications
            // otherwise.
            if (edr != null && layer.isSppConnected(edr.device)) {
                shadowOf(socket).getInputStreamFeeder().write(frame);
                shadowOf(socket).getInputStreamFeeder().flush();
            } else {
                ble.notifyApp(frame);
            }
        }
    }

    /** An argument or a reply as the start prints it: bytes as hex, the rest as Java prints it. */
    public static String text(Object value) {
        // Maps print recursively so byte arrays inside them also show as hex; other values,
        // including lists, print through String.valueOf.
        if (value instanceof Map) {
            StringJoiner map = new StringJoiner(", ", "{", "}");
            ((Map<?, ?>) value).forEach((k, v) -> map.add(k + "=" + text(v)));
            return map.toString();
        }
        if (!(value instanceof byte[])) return String.valueOf(value);
        StringBuilder sb = new StringBuilder("0x");
        // %02x prints a byte as two lower-case hex digits, negative bytes included: {1, -1} gives
        // "0x01ff".
        for (byte b : (byte[]) value) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
