/*
 * Mutable description of one reconnect target.
 */
package app.task;

/**
 * One device of a reconnect run: its address, the connect way (0 BLE, 1 classic, 3 BLE over
 * BR/EDR), its time budget and when that budget was last measured from.
 */
public final class ConnectTask {
    public String address;
    public int way;
    public long timeout;
    public long timestamp;

    @Override
    public String toString() {
        return "ConnectTask{address='" + address + "', way=" + way + ", timeout=" + timeout + ", timestamp=" + timestamp + "}";
    }
}
