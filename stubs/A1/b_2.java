package A1;

import android.database.sqlite.SQLiteDatabase;

// Stands in for androidx.sqlite's SupportSQLiteOpenHelper under its obfuscated name; Android's
// SQLiteOpenHelper implements both methods.
public interface b_2 {
    void setWriteAheadLoggingEnabled(boolean enabled);

    SQLiteDatabase getWritableDatabase();
}
