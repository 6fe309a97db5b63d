/*
 * Holds one reconnect run's state as public fields that the connect manager reads and updates.
 */
package app.bluetooth3;

import android.bluetooth.BluetoothDevice;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import app.task.ConnectTask;

/**
 * The state of a reconnect run (ConnectManager in connect mode): 0 idle, 1 scanning, 2 connecting
 * the device; the tasks still open; the run's time budget; and the scan passes that found nothing.
 */
public final class ConnectSession {
    /**
     * A copy-on-write list, so tasks can be removed while another thread iterates over them.
     */
    public final CopyOnWriteArrayList<ConnectTask> tasks;
    public int state;
    public BluetoothDevice device;
    public long nextDelay;
    public long timeout;
    public long startTime;
    public int retryCount;
    /**
     * Every new session starts with 3, compared against retryCount.
     */
    public int retryLimit = 3;

    public ConnectSession(ConnectTask... tasks) {
        this.tasks = new CopyOnWriteArrayList<>(Arrays.asList(tasks));
    }
}
