package sqlite;

import android.database.sqlite.SQLiteDatabase;

// Stands in for androidx.sqlite's SupportSQLiteOpenHelper; Android's SQLiteOpenHelper implements
// both methods.
public interface SupportSQLiteOpenHelper {
    void setWriteAheadLoggingEnabled(boolean enabled);

    SQLiteDatabase getWritableDatabase();
}
