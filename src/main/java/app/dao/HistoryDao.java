/*
 * Groups the three statement adapters of the HistoryRecord table over one database. Each adapter
 * builds its SQL once and compiles it on demand.
 */
package app.dao;

import com.jieli.bluetooth_connect.data.BtConnectDatabase;

/** The DAO of the HistoryRecord table: its database and its insert, update and delete statements. */
public final class HistoryDao {
    public final BtConnectDatabase database;
    public final HistoryRecordAdapter insertAdapter;
    public final HistoryRecordAdapter saveAdapter;
    public final HistoryRecordAdapter deleteAdapter;

    public HistoryDao(BtConnectDatabase database) {
        this.database = database;
        // Kinds 0, 1 and 2 select the insert, update and delete SQL in HistoryRecordAdapter.
        this.insertAdapter = new HistoryRecordAdapter(database, 0);
        this.saveAdapter = new HistoryRecordAdapter(database, 1);
        this.deleteAdapter = new HistoryRecordAdapter(database, 2);
    }
}
