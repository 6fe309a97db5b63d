/*
 * Exercises DeviceHistoryManager through a layer started by SimulatedPeer.startLayer, which
 * appends each callback to events as text. A DeviceTask run stands in for a connection and saves
 * its device to the history. Going by the counts asserted, the first save of a device reports
 * onHistoryChanged 0, a save over an existing record reports 1, and a removal reports 2. Setting
 * DeviceHistoryManager.instance to null forces the next getInstance to load again from the
 * database, which stands in for an app restart.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.bluetooth2.ConnectionManager;
import app.bluetooth2.SimulatedPeer;
import app.entity.DeviceRecord;

/** The device history as the connection layer keeps it: saved on connect, found, listed, removed, kept. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHistoryManagerTest {
    /**
     * The layer may append from other threads while a test streams the list, which a copy-on-write
     * list allows.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ConnectionManager cm;
    private SimulatedPeer watch;
    private SimulatedPeer buds;

    @Before
    public void setUp() {
        // Each test gets a fresh layer; the watch is LE-only and the buds are dual-mode.
        cm = SimulatedPeer.startLayer(events);
        watch = new SimulatedPeer("AA:BB:CC:DD:EE:01", "Watch", BluetoothDevice.DEVICE_TYPE_LE);
        buds = new SimulatedPeer("AA:BB:CC:DD:EE:04", "Buds", BluetoothDevice.DEVICE_TYPE_DUAL);
    }

    /**
     * Idles the main looper first, so callbacks already posted are in events before the count.
     */
    private long count(String prefix) {
        shadowOf(Looper.getMainLooper()).idle();
        return events.stream().filter(e -> e.startsWith(prefix)).count();
    }

    @Test
    public void savedRecordsAreFoundUpdatedListedAndKeptAcrossARestart() {
        DeviceHistoryManager history = cm.historyManager;
        // The third argument becomes the record's connectType, so the watch is saved as 0 and the
        // buds as 1, as the check after the restart shows.
        new DeviceTask(history, watch.device, 0, 0).run();
        new DeviceTask(history, buds.device, 1, 0).run();
        assertEquals(2, count("onHistoryChanged 0 "));
        DeviceRecord record = history.getRecordByAddress("AA:BB:CC:DD:EE:01");
        assertEquals("Watch", record.name);
        record.mappedAddress = "11:22:33:44:55:66";
        // Saving the same record again after setting mappedAddress counts as an update, not as a
        // second add.
        history.saveRecord(record);
        assertEquals(1, count("onHistoryChanged 1 "));
        // A lookup by the mapped address returns the record kept under the original address.
        assertEquals("AA:BB:CC:DD:EE:01", history.getRecordByAddress("11:22:33:44:55:66").address);
        assertTrue(history.isSameDevice("11:22:33:44:55:66", "AA:BB:CC:DD:EE:01"));
        // A second connection of a device already in history reports an update, bringing the count
        // of updates to 2.
        new DeviceTask(history, buds.device, 1, 0).run();
        assertEquals(2, count("onHistoryChanged 1 "));
        List<DeviceRecord> all = history.getAllRecords();
        assertEquals(2, all.size());
        // The buds, saved last, come first in the list.
        assertEquals("AA:BB:CC:DD:EE:04", all.get(0).address);

        DeviceHistoryManager.instance = null;
        // After the reload both records are still there and the buds keep connectType 1.
        assertEquals(2, DeviceHistoryManager.getInstance().getAllRecords().size());
        assertEquals(1, DeviceHistoryManager.getInstance().getRecordByAddress("AA:BB:CC:DD:EE:04").connectType);
    }

    @Test
    public void anUnbondedHistoryDeviceIsRemovedAndUnpairedRecordsArePrunedAtStart() {
        DeviceHistoryManager history = cm.historyManager;
        new DeviceTask(history, watch.device, 0, 0).run();
        new DeviceTask(history, buds.device, 1, 0).run();
        shadowOf(watch.device).setBondState(BluetoothDevice.BOND_NONE);
        // A bond-state broadcast of BOND_NONE for a device in history removes its record and
        // reports the removed record.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, watch.device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
        assertEquals(1, count("onHistoryChanged 2 DeviceRecord{id=1, name='Watch'"));
        assertNull(history.getRecordByAddress("AA:BB:CC:DD:EE:01"));

        DeviceRecord classic = history.getRecordByAddress("AA:BB:CC:DD:EE:04");
        classic.mappedAddress = "11:22:33:44:55:77";
        history.saveRecord(classic);
        // Both restarts below start with a record carrying a mapped address, so the only
        // difference between them is whether the buds are in the adapter's bonded set.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
        DeviceHistoryManager.instance = null;
        // With an empty bonded set, the restart drops the buds record.
        assertNull(DeviceHistoryManager.getInstance().getRecordByAddress("AA:BB:CC:DD:EE:04"));
        new DeviceTask(DeviceHistoryManager.getInstance(), buds.device, 1, 0).run();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(buds.device));
        DeviceRecord kept = DeviceHistoryManager.getInstance().getRecordByAddress("AA:BB:CC:DD:EE:04");
        kept.mappedAddress = "11:22:33:44:55:77";
        DeviceHistoryManager.getInstance().saveRecord(kept);
        DeviceHistoryManager.instance = null;
        // With the buds bonded, the same kind of record survives the restart.
        assertNotNull(DeviceHistoryManager.getInstance().getRecordByAddress("AA:BB:CC:DD:EE:04"));
    }
}
