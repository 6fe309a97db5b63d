package room;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;

import com.jieli.bluetooth_connect.data.BtConnectDatabase;

// Stands in for Room's DBUtil: query runs a query on the database's open helper, binding its
// arguments.
public final class DBUtil {
    public static Cursor query(BtConnectDatabase db, RoomSQLiteQuery query) {
        db.assertNotMainThread();
        return db.openHelper.getWritableDatabase().rawQueryWithFactory((database, driver, table, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, table, program);
        }, query.sql, null, null);
    }
}
