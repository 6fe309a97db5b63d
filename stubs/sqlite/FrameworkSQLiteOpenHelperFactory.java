package sqlite;

// Stands in for an R8-merged class: kind 3 is androidx.sqlite's FrameworkSQLiteOpenHelperFactory
// (the history database opens Android's SQLiteOpenHelper), kind 10 an enum companion of the
// shared_preferences plugin.
public final class FrameworkSQLiteOpenHelperFactory {
    public final int kind;

    public FrameworkSQLiteOpenHelperFactory(int kind) {
        this.kind = kind;
    }
}
