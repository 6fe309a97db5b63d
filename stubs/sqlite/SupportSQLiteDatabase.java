package sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

// Stands in for androidx.sqlite's SupportSQLiteDatabase (the framework one): runs over Android's
// SQLiteDatabase.
public final class SupportSQLiteDatabase {
    public final SQLiteDatabase database;

    public SupportSQLiteDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public Cursor query(String sql) {
        return database.rawQuery(sql, null);
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }
}
