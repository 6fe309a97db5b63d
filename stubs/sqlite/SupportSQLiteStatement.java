package sqlite;

import android.database.sqlite.SQLiteStatement;

// Stands in for androidx.sqlite's SupportSQLiteStatement (the framework one) over Android's
// SQLiteStatement.
public final class SupportSQLiteStatement {
    public final SQLiteStatement statement;

    public SupportSQLiteStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
