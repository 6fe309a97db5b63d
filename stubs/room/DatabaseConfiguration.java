/*
 * Four settings only; Room's adds name, callbacks, executors, and an enum journal mode.
 */
package room;

import android.content.Context;

import migration.MigrationContainer;

import sqlite.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.List;

// Stands in for Room's DatabaseConfiguration: what the database is built with.
public final class DatabaseConfiguration {
    public final Context context;
    public final FrameworkSQLiteOpenHelperFactory openHelperFactory;
    public final MigrationContainer migrationContainer;
    public final int journalMode;
    public final List typeConverters = new ArrayList<>();

    public DatabaseConfiguration(Context context, FrameworkSQLiteOpenHelperFactory openHelperFactory, MigrationContainer migrationContainer, int journalMode) {
        this.context = context;
        this.openHelperFactory = openHelperFactory;
        this.migrationContainer = migrationContainer;
        this.journalMode = journalMode;
    }
}
