package room;

import android.database.sqlite.SQLiteProgram;

// Stands in for Room's RoomSQLiteQuery: a query of argCount string or null arguments, bound to
// Android's SQLiteProgram; release clears them.
public final class RoomSQLiteQuery {
    public final String sql;
    private String[] args;

    private RoomSQLiteQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    /**
     * A new query every time here; Room's acquire takes one from a pool, which release gives it
     * back to.
     */
    public static RoomSQLiteQuery acquire(int argCount, String sql) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    public void bindNull(int index) {
        args[index - 1] = null;
    }

    public void release() {
        args = new String[args.length];
    }

    public void bindTo(SQLiteProgram program) {
        for (int index = 1; index <= args.length; index++) {
            if (args[index - 1] == null) {
                program.bindNull(index);
            } else {
                program.bindString(index, args[index - 1]);
            }
        }
    }
}
