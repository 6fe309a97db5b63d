/*
 * Exercises WatchManager's method channel end to end under Robolectric. Each test builds a
 * DartSide around a WatchStandIn, calls methods by name as Dart would, and checks the replies, the
 * emitted events and the watch's own state. app() gives a fresh activity and watch. connected()
 * adds initialize and connect, then waits for the device info that later calls read. send() leaves
 * a reply open for flows that end through activity callbacks, while run and await advance
 * simulated time.
 */
package plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jieli.jl_rcsp.model.base.BaseParameter;
import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.tool.DeviceStatusManager;
import com.jieli.jl_rcsp.tool.RcspCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.ble.BleConnectParam;
import app.bluetooth2.BleGlobals;
import app.bluetooth2.ConnectionManager;
import standin.WatchStandIn;

/** The plugin's channel methods and events, sent and heard as Dart does, with the watch stand-in in range. */
@RunWith(RobolectricTestRunner.class)
public class WatchManagerTest {
    private static final String BLE = "AA:BB:CC:DD:EE:01";
    private static final String EDR = "11:22:33:44:55:66";
    /**
     * Both are denied and granted together, in the order getMissingPermissions reports them.
     */
    private static final String[] BT = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    /** A BLE-only watch with two dials and a spare background; small screen, MTU 200. */
    private static DartSide app() throws Exception {
        // A null EDR address and a true flag make the watch BLE-only; the dual-mode tests pass an
        // EDR address and false.
        WatchStandIn watch = new WatchStandIn("Watch", "1.0.2", 3, null, true, 80, 40, 48, 200);
        watch.files.put("/WATCH1", new byte[64]);
        watch.files.put("/WATCH2", new byte[64]);
        // This spare background is the one setCustomDialBackground selects later.
        watch.files.put("/BGP_W000", new byte[64]);
        watch.currentDial = "/WATCH1";
        return new DartSide(watch, BLE);
    }

    /** Initialized and connected, with the watch's target info in. */
    private static DartSide connected() throws Exception {
        DartSide dart = app();
        // pairEnabled false turns off isUseBleBondWay on the shared connect option before
        // connecting.
        dart.call("initialize", "pairEnabled", false);
        assertEquals(BLE, dart.connect());
        // Device info and screen size are read from DeviceStatusManager, so callers wait up to
        // 5000 simulated ms for the watch's target info to land there.
        dart.await(() -> DeviceStatusManager.getInstance().getDeviceInfo(dart.ble.device) != null, 5000);
        return dart;
    }

    private static BleConnectParam connectParam() {
        // The plugin writes its connect settings into this global option, which lets tests read
        // what initialize and setPairEnabled applied.
        return (BleConnectParam) BleGlobals.option.connectParam;
    }

    @Test
    public void initializeOnceThenOnlyAppliesPairEnabledAsSetPairEnabledDoes() throws Exception {
        DartSide dart = app();
        WatchManager plugin = dart.activity.controller;
        // Without pairEnabled, initialize bonds and asks for an MTU of 509.
        assertEquals(true, dart.call("initialize").value);
        assertTrue(plugin.sdkInitialized);
        assertTrue(connectParam().isUseBleBondWay);
        assertEquals(509, connectParam().requestMtu);
        Object op = plugin.watchOp;
        ConnectionManager layer = plugin.connectionManager;
        // A second initialize keeps the same watchOp and connectionManager and applies only the
        // new pairEnabled.
        assertEquals(true, dart.call("initialize", "pairEnabled", false).value);
        assertSame(op, plugin.watchOp);
        assertSame(layer, plugin.connectionManager);
        assertFalse(connectParam().isUseBleBondWay);
        assertEquals(true, dart.call("setPairEnabled", "enabled", true).value);
        assertTrue(connectParam().isUseBleBondWay);
        assertEquals(true, dart.call("setPairEnabled", "enabled", false).value);
        assertFalse(connectParam().isUseBleBondWay);
    }

    @Test
    public void permissionsGrantedAtOnceOrRequestedAndAnsweredThroughTheActivity() throws Exception {
        DartSide dart = app();
        // With nothing denied, nothing is missing, and ensurePermissions answers true without
        // asking the activity.
        assertEquals(List.of(), dart.call("getMissingPermissions").value);
        assertEquals(true, dart.call("ensurePermissions").value);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(BT);
        assertEquals(Arrays.asList(BT), dart.call("getMissingPermissions").value);
        // send leaves the reply open; it completes only when the activity's permission result
        // arrives, under request code 9101.
        DartSide.Reply granted = dart.send("ensurePermissions");
        assertFalse(granted.done);
        assertEquals(9101, shadowOf(dart.activity).getLastRequestedPermission().requestCode);
        // A second request while one is still open fails at once with PERMISSION_PENDING rather
        // than waiting.
        DartSide.Reply second = dart.send("ensurePermissions");
        assertEquals("PERMISSION_PENDING", second.error);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BT);
        dart.activity.onRequestPermissionsResult(9101, BT, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(true, granted.value);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(BT);
        DartSide.Reply denied = dart.send("ensurePermissions");
        // One denied entry among the results is enough to answer false.
        dart.activity.onRequestPermissionsResult(9101, BT, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(false, denied.value);
    }

    @Test
    public void bluetoothOnOffOrRequestedAndAnsweredThroughTheActivity() throws Exception {
        DartSide dart = app();
        assertEquals(true, dart.call("ensureBluetoothEnabled").value);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        // With the adapter off, requestEnable false answers false without prompting, while the
        // default starts ACTION_REQUEST_ENABLE and waits for result code 9102.
        assertEquals(false, dart.call("ensureBluetoothEnabled", "requestEnable", false).value);
        DartSide.Reply enabled = dart.send("ensureBluetoothEnabled");
        assertFalse(enabled.done);
        Intent request = shadowOf(dart.activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadowOf(adapter).setEnabled(true);
        // The adapter is already on when the RESULT_OK result comes in, and the open reply then
        // completes true.
        dart.activity.onActivityResult(9102, Activity.RESULT_OK, null);
        assertEquals(true, enabled.value);
    }

    @Test
    public void alarmsAreNotSupportedAndUnknownMethodsNotImplemented() throws Exception {
        DartSide dart = app();
        assertEquals("NOT_SUPPORTED", dart.call("setAlarm").error);
        // An unknown method still completes its reply, with the message "not implemented", unlike
        // setAlarm's NOT_SUPPORTED error.
        DartSide.Reply unknown = dart.call("playMusic");
        assertTrue(unknown.done);
        assertEquals("not implemented", unknown.message);
    }

    @Test
    public void scanReportsTheWatchAndStops() throws Exception {
        DartSide dart = app();
        dart.call("initialize");
        assertTrue(dart.call("startScan").done);
        // The found event carries the BLE address, the name, an RSSI of -52 and a type text as one
        // map.
        Map<?, ?> found = (Map<?, ?>) dart.awaitEvent("onDeviceFound").arguments;
        assertEquals(Map.of("id", BLE, "name", "Watch", "rssi", -52, "type", "Health device"), found);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertTrue(dart.call("stopScan").done);
        // Discovery is seen stopped only after 2000 simulated ms, so the check waits that long.
        dart.run(2000);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void connectAuthenticatesAsksTheMtuTellsDartAndStoresTheDevice() throws Exception {
        DartSide dart = app();
        dart.call("initialize");
        // Without an address the call fails with INVALID_ARGS before anything connects.
        assertEquals("INVALID_ARGS", dart.call("connectDevice").error);
        assertEquals(BLE, dart.connect());
        assertTrue(dart.watch.authenticated);
        // The link records 503 as its MTU, although initialize asked for 509.
        assertEquals(503, dart.layer.gattManager.findDevice(dart.ble.device).bleMtu);
        // Default initialize bonds the device, and the address is stored under
        // last_connected_device in the jieli_bluetooth preferences for reconnectLastDevice.
        assertEquals(BluetoothDevice.BOND_BONDED, dart.ble.device.getBondState());
        assertEquals(BLE, dart.activity.getSharedPreferences("jieli_bluetooth", 0).getString("last_connected_device", null));
    }

    @Test
    public void deviceInfoModelAndScreenSizeDisconnectedThenConnected() throws Exception {
        DartSide dart = app();
        dart.call("initialize", "pairEnabled", false);
        // Before connecting, getDeviceInfo answers only a Disconnected status, and the screen size
        // is 0 by 0.
        assertEquals(Map.of("status", "Disconnected"), dart.call("getDeviceInfo").value);
        assertEquals(Map.of("width", 0, "height", 0), dart.call("getDeviceScreenSize").value);
        dart.connect();
        dart.await(() -> DeviceStatusManager.getInstance().getDeviceInfo(dart.ble.device) != null, 5000);
        // getBatteryInfo is called first; the device info map below then carries power 80
        // alongside the watch's name, version, address and SDK type 3.
        dart.call("getBatteryInfo");
        assertEquals(Map.of("name", "Watch", "version", "1.0.2", "power", 80, "uuid", BLE, "deviceType", "Health device", "sdkType", 3),
                dart.call("getDeviceInfo").value);
        // The model text is built from the SDK type, and the screen size is the watch's 40 by 48.
        assertEquals(Map.of("model", "SDK type: 3", "version", "1.0.2"), dart.call("getDeviceModel").value);
        assertEquals(Map.of("width", 40, "height", 48), dart.call("getDeviceScreenSize").value);
    }

    @Test
    public void batteryFromTheWatchOrTheFallbackWhenItStaysSilent() throws Exception {
        DartSide dart = connected();
        dart.answering = false;
        // With the watch silent and nothing heard yet, the reply falls back to level -1, not
        // charging.
        assertEquals(Map.of("batteryLevel", -1, "isCharging", false), dart.call("getBatteryInfo").value);
        dart.answering = true;
        dart.run(3000);
        // After 3000 ms with the watch answering, the level 80 comes through.
        assertEquals(Map.of("batteryLevel", 80, "isCharging", false), dart.call("getBatteryInfo").value);
        dart.watch.battery = 40;
        dart.answering = false;
        // Silent again, the reply keeps the last level heard, 80, rather than the watch's new 40
        // or the -1 fallback.
        assertEquals(Map.of("batteryLevel", 80, "isCharging", false), dart.call("getBatteryInfo").value);
    }

    @Test
    public void syncTimeSetsTheWatchClockAndFindDeviceRingsIt() throws Exception {
        DartSide dart = connected();
        // Seven bytes starting with the year 2001 as a big-endian short, sent straight into the
        // watch so its clock starts far from now and the sync shows.
        byte[] y2001 = ByteBuffer.allocate(7).putShort((short) 2001).put(new byte[] {1, 1, 0, 0, 0}).array();
        dart.watch.receive(RcspCodec.encode(new CommandBase(RcspCodec.ID_TIME, 0, new BaseParameter(y2001))));
        assertEquals(2001, dart.watch.clock().getYear());
        assertEquals(Map.of("success", true, "error", ""), dart.call("syncSystemTime").value);
        // After syncSystemTime the watch clock is within 5 seconds of the host's clock.
        assertTrue(Duration.between(dart.watch.clock(), LocalDateTime.now()).abs().getSeconds() < 5);
        assertEquals(true, dart.call("findDevice", "duration", 7).value);
        // The duration argument reaches the watch as its ring time of 7 seconds.
        assertTrue(dart.await(() -> dart.watch.ringSeconds == 7, 1000));
    }

    @Test
    public void customCommandsBothWays() throws Exception {
        DartSide dart = connected();
        assertEquals(true, dart.call("sendCustomCommand", "data", new byte[] {1, 2}).value);
        assertTrue(dart.await(() -> dart.watch.customCommands.size() == 1, 1000));
        assertArrayEquals(new byte[] {1, 2}, dart.watch.customCommands.get(0));
        // 178 bytes is one over the limit of 200 - 23 = 177 for this watch's MTU of 200, so the
        // call fails with DATA_TOO_LARGE.
        DartSide.Reply large = dart.call("sendCustomCommand", "data", new byte[178]);
        assertEquals("DATA_TOO_LARGE", large.error);
        assertEquals("Custom command payload too large: 178 bytes, limit=177 bytes (protocolMtu-23)", large.message);

        // A push from the watch marked needResponse reaches Dart as onCustomDataReceived, and the
        // plugin answers the watch itself.
        dart.fromWatch(dart.watch.pushCustomCommand(new byte[] {7, 8}, true));
        Map<?, ?> data = (Map<?, ?>) dart.awaitEvent("onCustomDataReceived").arguments;
        assertArrayEquals(new byte[] {7, 8}, (byte[]) data.get("data"));
        assertEquals(true, data.get("needResponse"));
        assertTrue(dart.await(() -> dart.watch.customAnswers.size() == 1, 1000));

        // Linked but not authenticated, as before the handshake ends.
        dart.activity.controller.authedAddresses.clear();
        // Sending checks authedAddresses and not only the link, so emptying it gives NOT_AUTHED.
        assertEquals("NOT_AUTHED", dart.call("sendCustomCommand", "data", new byte[] {1}).error);
    }

    @Test
    public void dialsListedReadSetAndDeleted() throws Exception {
        DartSide dart = connected();
        // Names come back without the leading slash; setCurrentDial upper-cases "watch2" and adds
        // the slash to select /WATCH2.
        assertEquals(List.of("WATCH1", "WATCH2"), dart.call("getDialList").value);
        assertEquals("WATCH1", dart.call("getCurrentDial").value);
        assertEquals(Map.of("success", true, "error", ""), dart.call("setCurrentDial", "dialName", "watch2").value);
        assertEquals("/WATCH2", dart.watch.currentDial);
        assertEquals("WATCH2", dart.call("getCurrentDial").value);
        assertEquals(Map.of("success", true, "error", ""), dart.call("deleteDial", "dialName", "WATCH1").value);
        assertFalse(dart.watch.files.containsKey("/WATCH1"));
        // Deleting needs dialName; without it the call fails with INVALID_ARGS.
        assertEquals("INVALID_ARGS", dart.call("deleteDial").error);
        assertEquals(Map.of("success", true, "error", ""), dart.call("setCustomDialBackground", "backgroundName", "BGP_W000").value);
        // The background is recorded against the current dial, which is /WATCH2 after the switch
        // above.
        assertEquals("/BGP_W000", dart.watch.backgrounds.get("/WATCH2"));
    }

    @Test
    public void pngAndGifBecomeTheDialBackground() throws Exception {
        DartSide dart = connected();
        File gif = new File(dart.activity.getCacheDir(), "dial.gif");
        // An 8 by 8 indexed GIF is written to the cache so that both formats go through the same
        // upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_BYTE_INDEXED), "gif", gif);
        String[] images = {new File("src/test/resources/plugin/dial.png").getAbsolutePath(), gif.getAbsolutePath()};
        for (String image : images) {
            // Events are cleared for each image, so the progress list holds only this upload's
            // reports.
            dart.events.clear();
            Map<?, ?> sent = (Map<?, ?>) dart.call("setScreenImage", "imagePath", image, "targetPath", "dial").value;
            assertEquals(true, sent.get("success"));
            List<Object> progress = dart.events.stream().filter(e -> e.method.equals("onImageTransferProgress")).map(e -> e.arguments).toList();
            assertTrue(progress.size() > 1);
            // Progress arrives as fractions, in more than one report, ending at exactly 1.0.
            assertEquals(1.0, progress.get(progress.size() - 1));
            // The reply names the new background without its slash, and it is set on the current
            // dial, /WATCH1.
            String background = "/" + sent.get("backgroundName");
            assertEquals(background, dart.watch.backgrounds.get("/WATCH1"));

            Map<?, ?> info = (Map<?, ?>) dart.call("getCustomDialBackgroundInfo").value;
            assertEquals(true, info.get("success"));
            assertEquals(background, info.get("backgroundPath"));
            // Both read paths return files that decode as images again.
            assertNotNull(ImageIO.read(new File((String) info.get("imagePath"))));
            Map<?, ?> read = (Map<?, ?>) dart.call("getDialBackground").value;
            assertEquals(true, read.get("success"));
            assertNotNull(ImageIO.read(new File((String) read.get("imagePath"))));
        }
        // A backgroundName given by Dart is used as is and echoed back.
        assertEquals(Map.of("success", true, "backgroundName", "BGP_W001", "error", ""),
                dart.call("setScreenImage", "imagePath", images[1], "targetPath", "dial", "backgroundName", "BGP_W001").value);
        // A missing file gives a normal reply with success false, not a channel error.
        assertEquals(Map.of("success", false, "error", "Image not found"),
                dart.call("setScreenImage", "imagePath", "/no/such.png", "targetPath", "dial").value);
    }

    @Test
    public void cancelStopsAnUpload() throws Exception {
        DartSide dart = connected();
        DartSide.Reply upload = dart.send("setScreenImage", "imagePath", new File("src/test/resources/plugin/dial.png").getAbsolutePath(), "targetPath", "dial");
        // Cancel is sent only once the first progress event shows the upload is under way.
        dart.awaitEvent("onImageTransferProgress");
        assertEquals(true, dart.call("cancelImageTransfer").value);
        dart.await(() -> upload.done, 10000);
        // The open upload then completes with Transfer cancelled, and no background is set.
        assertEquals(Map.of("success", false, "error", "Transfer cancelled"), upload.value);
        assertNull(dart.watch.backgrounds.get("/WATCH1"));
    }

    @Test
    public void disconnectTellsDartAndReconnectConnectsTheStoredDeviceAgain() throws Exception {
        DartSide dart = connected();
        assertTrue(dart.call("disconnectDevice").done);
        // Disconnect reports the BLE address in onDeviceDisconnected, and the link is down.
        assertEquals(BLE, dart.awaitEvent("onDeviceDisconnected").arguments);
        assertFalse(dart.layer.isConnected(dart.ble.device));
        dart.events.clear();
        // reconnectLastDevice connects the stored address again, and the watch is authenticated
        // anew.
        assertEquals(true, dart.call("reconnectLastDevice").value);
        assertEquals(BLE, dart.awaitEvent("onDeviceConnected").arguments);
        assertTrue(dart.watch.authenticated);
        // The first activity is destroyed before a second DartSide builds another one.
        dart.controller.pause().stop().destroy();

        // A dual-mode watch, stored under its EDR address, switches to SPP again and answers there.
        WatchStandIn watch = new WatchStandIn("Watch", "1.0.2", 3, EDR, false, 80, 40, 48, 200);
        watch.files.put("/WATCH1", new byte[64]);
        DartSide dual = new DartSide(watch, BLE);
        BluetoothDevice edr = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(EDR);
        dual.call("initialize");
        dual.connect();
        // Waits for the second event, which for this dual-mode watch carries the EDR address.
        assertTrue(dual.await(() -> dual.events.size() > 1, 10000));
        dual.call("disconnectDevice");
        // The disconnect is reported under the EDR address, since SPP is the live link.
        assertEquals(EDR, dual.awaitEvent("onDeviceDisconnected").arguments);
        dual.events.clear();
        assertEquals(true, dual.call("reconnectLastDevice").value);
        // Reconnect counts as done once SPP to the EDR device is up again, and dial commands then
        // work over it.
        assertTrue(dual.await(() -> dual.events.size() > 1 && dual.layer.isSppConnected(edr), 10000));
        assertEquals(List.of("WATCH1"), dual.call("getDialList").value);
    }

    @Test
    public void dualModeWatchSwitchesToSppWithoutADisconnectForDart() throws Exception {
        WatchStandIn watch = new WatchStandIn("Watch", "1.0.2", 3, EDR, false, 80, 40, 48, 200);
        DartSide dart = new DartSide(watch, BLE);
        dart.call("initialize");
        assertEquals(BLE, dart.connect());
        dart.await(() -> dart.events.size() > 1, 10000);
        // The second event carries the EDR address; the watch's communicationWay becomes 1, SPP is
        // up and GATT is down.
        assertEquals(EDR, dart.events.get(1).arguments);
        assertEquals(1, watch.communicationWay);
        assertTrue(dart.layer.isSppConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(EDR)));
        assertFalse(dart.layer.isGattConnected(dart.ble.device));
        // The switch sends no onDeviceDisconnected, and battery still answers over SPP.
        assertNull(dart.event("onDeviceDisconnected"));
        assertEquals(Map.of("batteryLevel", 80, "isCharging", false), dart.call("getBatteryInfo").value);
    }

    @Test
    public void destroyRemovesTheListenersAndLeavesLaterResultsUnanswered() throws Exception {
        DartSide dart = app();
        dart.call("initialize");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(BT);
        // Both requests are still open when destroy runs.
        DartSide.Reply permissions = dart.send("ensurePermissions");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DartSide.Reply enabled = dart.send("ensureBluetoothEnabled");
        WatchManager plugin = dart.activity.controller;
        dart.controller.pause().stop().destroy();
        // Destroy clears the ConnectionManager instance and takes connectListener out of the
        // callback manager's pending list.
        assertNull(ConnectionManager.instance);
        assertFalse(((List<?>) dart.layer.callbackManager.pending).contains(plugin.connectListener));
        dart.activity.onRequestPermissionsResult(9101, BT, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        dart.activity.onActivityResult(9102, Activity.RESULT_OK, null);
        // Results that arrive after destroy complete neither reply.
        assertFalse(permissions.done || enabled.done);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        dart.call("startScan");
        dart.run(200);
        // A scan started after destroy reports no device within 200 ms.
        assertNull(dart.event("onDeviceFound"));
    }
}
