package w1;

import android.database.sqlite.SQLiteProgram;

// Stands in for Room's RoomSQLiteQuery under its obfuscated name: e acquires a query of argCount
// arguments, f binds a string, i binds null, h releases it.
public final class j_2 {
    public final String sql;
    private String[] args;

    private j_2(String sql, int argCount) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    public static j_2 e(int argCount, String sql) {
        return new j_2(sql, argCount);
    }

    public void f(int index, String value) {
        args[index - 1] = value;
    }

    public void i(int index) {
        args[index - 1] = null;
    }

    public void h() {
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
