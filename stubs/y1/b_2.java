package y1;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;

import com.jieli.bluetooth_connect.data.BtConnectDatabase;

// Stands in for Room's DBUtil under its obfuscated name: a runs a query on the database's open
// helper, binding its arguments.
public final class b_2 {
    public static Cursor a(BtConnectDatabase db, w1.j_2 query) {
        db.b();
        return db.c.getWritableDatabase().rawQueryWithFactory((database, driver, table, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, table, program);
        }, query.sql, null, null);
    }
}
