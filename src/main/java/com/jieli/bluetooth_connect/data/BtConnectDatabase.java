/*
 * Base of the history database. It holds the open helper, the query executor and the settings that
 * callers assign, and it wraps SQLite transactions around the helper's writable database. A caller
 * runs beginTransaction, then setTransactionSuccessful once the work succeeds, then
 * endTransaction. Only beginTransaction checks the thread: it refuses the main thread unless
 * allowMainThreadQueries is set. openHelper must be assigned before any of the transaction calls.
 */
package com.jieli.bluetooth_connect.data;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.dao.HistoryDao;

import arch.IoThreadExecutor;

import migration.Migration;

import room.DatabaseConfiguration;

import sqlite.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The history database, built by DeviceHistoryManager. Version 4 is reached from version 1 by
 * rebuilding the table (1 to 2), then adding irk_value (2 to 3) and update_address (3 to 4).
 */
public abstract class BtConnectDatabase {
    public static final Migration MIGRATION_FIRST = new Migration(2, 1, 2);
    public static final Migration MIGRATION_SECOND = new Migration(0, 2, 3);
    public static final Migration MIGRATION_THIRD = new Migration(1, 3, 4);

    /** The query executor. */
    public IoThreadExecutor queryExecutor;
    /** The open helper. */
    public SupportSQLiteOpenHelper openHelper;
    /** Queries on the main thread are allowed. */
    public boolean allowMainThreadQueries;
    /** Write-ahead logging is on. */
    public boolean writeAheadLoggingEnabled;
    /** The type converters in use, by class. */
    public final Map<Class, Object> typeConverters = new HashMap<>();

    /** Creates the open helper. */
    public abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration);

    public abstract HistoryDao historyDao();

    /** The type converters each DAO requires: the history table needs none. */
    public Map getRequiredTypeConverters() {
        // A new empty map on every call.
        return new HashMap<>();
    }

    /** The helper when it is of the given class, else null. */
    public static SupportSQLiteOpenHelper unwrapOpenHelper(Class type, SupportSQLiteOpenHelper helper) {
        // Returns the same object, not a wrapper, when it is an instance of type; any other helper
        // gives null.
        return type.isInstance(helper) ? helper : null;
    }

    public void assertNotMainThread() {
        // A thread without a Looper has a null myLooper, which never equals the main looper, so
        // worker threads pass this check.
        if (!allowMainThreadQueries && Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public void beginTransaction() {
        assertNotMainThread();
        SQLiteDatabase database = openHelper.getWritableDatabase();
        if (database.isWriteAheadLoggingEnabled()) {
            // With write-ahead logging, a non-exclusive transaction lets other connections keep
            // reading while this one writes.
            database.beginTransactionNonExclusive();
        } else {
            database.beginTransaction();
        }
    }

    public void setTransactionSuccessful() {
        // Marks the open transaction for commit; the commit itself happens in endTransaction.
        openHelper.getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        // Commits only if setTransactionSuccessful ran since beginTransaction; otherwise SQLite
        // rolls the work back.
        openHelper.getWritableDatabase().endTransaction();
    }
}
