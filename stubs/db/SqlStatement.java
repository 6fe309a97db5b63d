package db;

import android.database.sqlite.SQLiteStatement;

// Stands in for androidx.sqlite's SupportSQLiteStatement (the framework one) over Android's
// SQLiteStatement; a() is executeUpdateDelete.
public final class SqlStatement {
    public final SQLiteStatement statement;

    public SqlStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public int a() {
        return statement.executeUpdateDelete();
    }
}
