/*
 * Drives ConnectionManager the way the plugin uses it, with simulated peers;
 * SimulatedPeer.startLayer records every callback in events as text such as "onConnectionChanged
 * <address> <state>". The connection states follow the numbering of BluetoothUtils.stateToString:
 * 0 disconnected, 1 connecting, 2 connected. Robolectric's main looper is idled to move the fake
 * clock, so scan and connect timeouts fire without real waiting. SimulatedPeer.await waits for
 * work done on the layer's other threads.
 */
package app.bluetooth2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.bluetooth.DeviceTask;
import app.bluetooth3.ConnectManager;
import app.pair.PairTask;
import bluetooth.uuids.BluetoothUuids;

/** The connection layer's jobs through ConnectionManager, as the plugin uses it, with simulated peers. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ConnectionManager cm;
    private SimulatedPeer watch;

    @Before
    public void setUp() {
        cm = SimulatedPeer.startLayer(events);
        watch = new SimulatedPeer("AA:BB:CC:DD:EE:01", "Watch", BluetoothDevice.DEVICE_TYPE_LE);
    }

    /**
     * Runs the main-looper tasks that fall due within the span and advances the fake clock by it.
     */
    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Type 0 is a BLE connection; answerGatt makes the peer reply, and the connected state arrives
     * from another thread, hence await.
     */
    private void connectGatt() {
        assertTrue(cm.connectWithType(watch.device, 0));
        watch.answerGatt();
        SimulatedPeer.await(() -> events.contains("onConnectionChanged AA:BB:CC:DD:EE:01 2"));
    }

    @Test
    public void bleScanReportsEachDeviceOnceWithNameAndEdrAddressAndStopsByItself() {
        SimulatedPeer other = new SimulatedPeer("AA:BB:CC:DD:EE:02", "Band", BluetoothDevice.DEVICE_TYPE_LE);
        assertTrue(cm.scanner.startScanByType(0, 5000L));
        SimulatedPeer.deliver(watch.advert(-50, "11:22:33:44:55:66"));
        SimulatedPeer.deliver(watch.advert(-40, "11:22:33:44:55:66"));
        SimulatedPeer.deliver(other.advert(-60, "11:22:33:44:55:77"));
        // Lets the posted found and status callbacks through without reaching the 5000 ms limit.
        idleFor(100);
        assertEquals(1, events.stream().filter(e -> e.startsWith("onDeviceFound AA:BB:CC:DD:EE:01")).count());
        assertTrue(events.contains("onDeviceFound AA:BB:CC:DD:EE:01 Watch/11:22:33:44:55:66"));
        assertTrue(events.contains("onDeviceFound AA:BB:CC:DD:EE:02 Band/11:22:33:44:55:77"));
        // The first onDiscoveryStatus flag is true for a BLE scan and false for classic discovery;
        // the second flag says whether scanning is on.
        assertTrue(events.contains("onDiscoveryStatus true true"));
        assertFalse(events.contains("onDiscoveryStatus true false"));
        // The scan stops by itself once the limit has passed.
        idleFor(5000);
        assertTrue(events.contains("onDiscoveryStatus true false"));
    }

    @Test
    public void classicDiscoveryReportsFoundDevices() {
        SimulatedPeer earbuds = new SimulatedPeer("AA:BB:CC:DD:EE:03", "Buds", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // Type 1 is classic discovery, started here with 0 as the limit; only the broadcasts below
        // drive it.
        assertTrue(cm.scanner.startScanByType(1, 0L));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, earbuds.device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -55));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idleFor(100);
        assertTrue(events.contains("onDiscoveryStatus false true"));
        // A classic device found through discovery has no EDR address to report, so the text ends
        // in "/null".
        assertTrue(events.contains("onDeviceFound AA:BB:CC:DD:EE:03 Buds/null"));
        // The discovery-finished broadcast ends the scan status.
        assertTrue(events.contains("onDiscoveryStatus false false"));
    }

    @Test
    public void gattConnectEnablesNotificationsAsksMtuAndReportsConnected() {
        connectGatt();
        // Connecting is reported before connected.
        assertTrue(events.indexOf("onConnectionChanged AA:BB:CC:DD:EE:01 1") < events.indexOf("onConnectionChanged AA:BB:CC:DD:EE:01 2"));
        // Connecting writes the notify value into the client configuration descriptor of the
        // peer's notifying characteristic.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                watch.notifying.getDescriptor(BluetoothUuids.CLIENT_CONFIG_DESCRIPTOR).getValue());
        // The reported size 20 is the chunk size that sendData uses in the next test.
        assertTrue(events.contains("onMtuChanged AA:BB:CC:DD:EE:01 20 0"));
        assertTrue(cm.isConnected(watch.device));
        assertEquals(watch.device, cm.getConnectedDevice());
    }

    @Test
    public void gattConnectThatNeverAnswersTimesOutAsDisconnected() {
        assertTrue(cm.connectWithType(watch.device, 0));
        // No peer reply: 31 seconds of fake time let the connect timeout pass and report state 0.
        idleFor(31000);
        assertTrue(events.contains("onConnectionChanged AA:BB:CC:DD:EE:01 0"));
        assertFalse(cm.isConnected(watch.device));
        // A new connect is accepted, so the timed-out attempt left nothing in the way.
        assertTrue(cm.connectWithType(watch.device, 0));
    }

    @Test
    public void sendDataGoesOutInMtuSizedWritesAndNotificationsReachTheHub() {
        connectGatt();
        byte[] data = new byte[50];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        assertTrue(cm.sendData(watch.device, data));
        // 50 bytes leave as 20 + 20 + 10; the third write starts with byte 40 because every byte
        // equals its index.
        SimulatedPeer.await(() -> watch.written.size() == 3);
        assertEquals(20, watch.written.get(0).length);
        assertEquals(20, watch.written.get(1).length);
        assertEquals(10, watch.written.get(2).length);
        assertEquals(40, watch.written.get(2)[0]);
        // With the calling thread's interrupt flag set, sendData returns false.
        Thread.currentThread().interrupt();
        assertFalse(cm.sendData(watch.device, data));
        // A notification reaches the hub with its service AE00, characteristic AE02 and bytes.
        watch.notifyApp(new byte[] {9, 8, 7});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("onCharacteristicChanged AA:BB:CC:DD:EE:01 " + BluetoothUuids.SERVICE_AE00 + " "
                + BluetoothUuids.CHARACTERISTIC_AE02 + " [9, 8, 7]"));
    }

    @Test
    public void sppLinkCarriesDataBothWaysAndReportsTheSocketClosing() throws Exception {
        SimulatedPeer buds = new SimulatedPeer("AA:BB:CC:DD:EE:04", "Buds", BluetoothDevice.DEVICE_TYPE_DUAL);
        // The socket is prepared before the connect so that the layer opens this one; type 1 is an
        // SPP connection.
        BluetoothSocket socket = buds.socket();
        assertTrue(cm.connectWithType(buds.device, 1));
        SimulatedPeer.await(() -> events.contains("onConnectionChanged AA:BB:CC:DD:EE:04 2"));
        assertTrue(cm.isSppConnected(buds.device));
        // Bytes fed into the socket's input arrive as onSppData under the serial port UUID.
        shadowOf(socket).getInputStreamFeeder().write(new byte[] {1, 2, 3});
        SimulatedPeer.await(() -> events.contains("onSppData AA:BB:CC:DD:EE:04 " + BluetoothUuids.SERIAL_PORT_SERVICE + " [1, 2, 3]"));
        assertTrue(events.contains("onSppData AA:BB:CC:DD:EE:04 " + BluetoothUuids.SERIAL_PORT_SERVICE + " [1, 2, 3]"));
        assertTrue(cm.sendData(buds.device, new byte[] {4, 5}));
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // Data sent over SPP reaches the socket's output in order.
        assertEquals(4, sink.read());
        assertEquals(5, sink.read());
        // Closing the input ends the stream the layer reads, which is reported as state 0.
        shadowOf(socket).getInputStreamFeeder().close();
        SimulatedPeer.await(() -> events.contains("onConnectionChanged AA:BB:CC:DD:EE:04 0"));
        assertTrue(events.contains("onConnectionChanged AA:BB:CC:DD:EE:04 0"));
        assertFalse(cm.isSppConnected(buds.device));
    }

    @Test
    public void bondingReportsBondingThenBondedAndAFailedBondReportsTheFailure() {
        // Makes the watch's createBond succeed; the band's is left alone, so its bond fails below.
        shadowOf(watch.device).setCreatedBond(true);
        assertTrue(cm.pairManager.submitTask(new PairTask(watch.device, 0)));
        // Waits until the pair worker holds the task, so the bond broadcasts arrive while it is
        // waiting for them.
        SimulatedPeer.await(() -> cm.pairManager.workerThread.locked && cm.pairManager.workerThread.currentTask != null);
        bondBroadcast(BluetoothDevice.BOND_BONDING);
        bondBroadcast(BluetoothDevice.BOND_BONDED);
        // 11 is BOND_BONDING and 12 is BOND_BONDED, reported in that order.
        assertTrue(events.indexOf("onBondStatus AA:BB:CC:DD:EE:01 11") < events.indexOf("onBondStatus AA:BB:CC:DD:EE:01 12"));
        SimulatedPeer band = new SimulatedPeer("AA:BB:CC:DD:EE:02", "Band", BluetoothDevice.DEVICE_TYPE_LE);
        PairTask failing = new PairTask(band.device, 0);
        failing.callback = new PairResultCallback(cm.pairManager, band.device, 0);
        assertTrue(cm.pairManager.submitTask(failing));
        // The failed bond reports BOND_NONE (10) and then onBondFailed, whose JSON carries code 6.
        SimulatedPeer.await(() -> events.contains("onBondStatus AA:BB:CC:DD:EE:02 10"));
        assertTrue(events.stream().anyMatch(e -> e.startsWith("onBondFailed") && e.contains("\"code\":6")));
    }

    private void bondBroadcast(int state) {
        // The shadow state is set first, so a getBondState call agrees with the broadcast extra.
        shadowOf(watch.device).setBondState(state);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, watch.device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void a2dpAndHfpBroadcastsReachTheProfileListeners() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, watch.device).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, watch.device).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // The profile states follow BluetoothProfile: STATE_CONNECTED is 2 and STATE_DISCONNECTED
        // is 0.
        assertTrue(events.contains("onA2dpStatus AA:BB:CC:DD:EE:01 2"));
        assertTrue(events.contains("onHfpStatus AA:BB:CC:DD:EE:01 0"));
    }

    @Test
    public void disconnectDeviceReportsDisconnected() {
        connectGatt();
        cm.disconnectDevice(watch.device);
        // 200 ms of fake time is enough for the disconnect to be reported.
        idleFor(200);
        assertTrue(events.contains("onConnectionChanged AA:BB:CC:DD:EE:01 0"));
        assertFalse(cm.isConnected(watch.device));
    }

    @Test
    public void bluetoothOffReportsTheConnectedDeviceDisconnected() {
        connectGatt();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Turning the adapter off reports the connected device as disconnected, without any GATT
        // callback from the peer.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF).putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_ON));
        idleFor(200);
        assertTrue(events.contains("onConnectionChanged AA:BB:CC:DD:EE:01 0"));
    }

    @Test
    public void startReconnectsTheLatestHistoryDeviceAndGivesUpWithATimeout() {
        // Saves the watch to history as a BLE device so that startQueuedTasks has a device to
        // reconnect.
        new DeviceTask(cm.historyManager, watch.device, 0, 0).run();
        cm.startQueuedTasks();
        // The reconnect run is held as preferredRoute; it starts with a BLE scan.
        ConnectManager run = (ConnectManager) cm.historyManager.preferredRoute;
        idleFor(100);
        assertTrue(events.contains("onDiscoveryStatus true true"));
        SimulatedPeer.deliver(watch.advert(-50, "11:22:33:44:55:66"));
        idleFor(100);
        watch.answerGatt();
        // Once the advert is seen and the GATT answers, the run stops and preferredRoute is
        // cleared.
        SimulatedPeer.await(() -> !run.running);
        assertTrue(events.contains("onConnectionChanged AA:BB:CC:DD:EE:01 2"));
        assertEquals(null, cm.historyManager.preferredRoute);

        cm.disconnectDevice(watch.device);
        idleFor(200);
        events.clear();
        cm.startQueuedTasks();
        ConnectManager retry = (ConnectManager) cm.historyManager.preferredRoute;
        // With no advert, the run is still going after 29 seconds and has started at least two
        // scans.
        idleFor(29000);
        assertTrue(retry.running);
        assertTrue(events.stream().filter(e -> e.equals("onDiscoveryStatus true true")).count() >= 2);
        idleFor(2000);
        // By 31 seconds the run has given up, cleared preferredRoute and never reported a
        // connection.
        assertFalse(retry.running);
        assertEquals(null, cm.historyManager.preferredRoute);
        assertFalse(events.contains("onConnectionChanged AA:BB:CC:DD:EE:01 2"));
    }

    @Test
    public void reconnectAttemptsThatKeepFailingEndOnceTheSessionBudgetIsSpent() {
        new DeviceTask(cm.historyManager, watch.device, 0, 0).run();
        cm.startQueuedTasks();
        ConnectManager run = (ConnectManager) cm.historyManager.preferredRoute;
        // The first attempt outlasts the task's own timeout, then each attempt fails at once.
        for (int attempt = 0; attempt < 30 && run.running; attempt++) {
            // The number of GATT objects is read before the advert, so the await below sees the
            // attempt the advert starts.
            int gatts = shadowOf(watch.device).getBluetoothGatts().size();
            idleFor(100);
            SimulatedPeer.deliver(watch.advert(-50, "11:22:33:44:55:66"));
            SimulatedPeer.await(() -> shadowOf(watch.device).getBluetoothGatts().size() > gatts);
            BluetoothGatt gatt = shadowOf(watch.device).getBluetoothGatts().get(gatts);
            if (attempt == 0) idleFor(31000);
            else shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            idleFor(3000);
        }
        // The run stops before 30 attempts, and it is stopped when the loop ends.
        assertFalse(run.running);
    }

    @Test
    public void switchingFromBleScanToDiscoveryStopsTheBleScanAndStartsDiscovery() {
        assertTrue(cm.scanner.startScanByType(0, 0L));
        // Starting discovery while a BLE scan runs stops the BLE scan first.
        assertTrue(cm.scanner.startScanByType(1, 0L));
        idleFor(100);
        assertFalse(cm.scanner.isBleScanning);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // The BLE scan reports its stop before discovery reports its start.
        assertTrue(events.indexOf("onDiscoveryStatus true false") < events.indexOf("onDiscoveryStatus false true"));
    }

    @Test
    public void connectingAnotherDeviceSwitchesOnceTheFirstIsDown() {
        connectGatt();
        SimulatedPeer band = new SimulatedPeer("AA:BB:CC:DD:EE:02", "Band", BluetoothDevice.DEVICE_TYPE_LE);
        assertTrue(cm.connectWithType(band.device, 0));
        SimulatedPeer.await(() -> !shadowOf(band.device).getBluetoothGatts().isEmpty());
        band.answerGatt();
        SimulatedPeer.await(() -> events.contains("onConnectionChanged AA:BB:CC:DD:EE:02 2"));
        // Connecting the band takes the watch down, and the watch is reported disconnected.
        assertTrue(events.contains("onConnectionChanged AA:BB:CC:DD:EE:01 0"));
        idleFor(7000);
        assertFalse(events.contains("onConnectionChanged AA:BB:CC:DD:EE:02 0"));
        // Seven more seconds bring no disconnect of the band and no second connected report.
        assertEquals(1, events.stream().filter(e -> e.equals("onConnectionChanged AA:BB:CC:DD:EE:02 2")).count());
    }
}
