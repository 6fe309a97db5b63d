package com.jieli.bluetooth_connect.data;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.bluetooth.ConnectionRecord;
import app.dao.HistoryDao;

import room.DatabaseConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The history database, built by DeviceHistoryManager. Version 4 is reached from version 1 by
 * rebuilding the table (1 to 2), then adding irk_value (2 to 3) and update_address (3 to 4).
 */
public abstract class BtConnectDatabase {
    public static final ConnectionRecord MIGRATION_FIRST = new ConnectionRecord(2, 1, 2);
    public static final ConnectionRecord MIGRATION_SECOND = new ConnectionRecord(0, 2, 3);
    public static final ConnectionRecord MIGRATION_THIRD = new ConnectionRecord(1, 3, 4);

    /** The query executor. */
    public D0.b_2 b;
    /** The open helper. */
    public A1.b_2 c;
    /** Queries on the main thread are allowed. */
    public boolean e;
    /** Write-ahead logging is on. */
    public boolean f;
    /** The type converters in use, by class. */
    public final Map<Class, Object> i = new HashMap<>();

    /** Creates the open helper. */
    public abstract A1.b_2 e(DatabaseConfiguration configuration);

    public abstract HistoryDao historyDao();

    /** The type converters each DAO requires: the history table needs none. */
    public Map f() {
        return new HashMap<>();
    }

    /** The helper when it is of the given class, else null. */
    public static A1.b_2 j(Class type, A1.b_2 helper) {
        return type.isInstance(helper) ? helper : null;
    }

    public void b() {
        if (!e && Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public void c() {
        b();
        SQLiteDatabase database = c.getWritableDatabase();
        if (database.isWriteAheadLoggingEnabled()) {
            database.beginTransactionNonExclusive();
        } else {
            database.beginTransaction();
        }
    }

    public void i() {
        c.getWritableDatabase().setTransactionSuccessful();
    }

    public void h() {
        c.getWritableDatabase().endTransaction();
    }
}
