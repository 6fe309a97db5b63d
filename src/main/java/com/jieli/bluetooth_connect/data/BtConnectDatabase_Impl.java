/*
 * Concrete history database. createOpenHelper wraps a platform SQLiteOpenHelper around a
 * TaggedPayload callback, and the schema version comes from that callback. SQLite therefore calls
 * onCreate for a new file, and onUpgrade or onDowngrade when the stored version differs. All three
 * hand their work to the callback. historyDao hands out a single HistoryDao bound to this
 * database.
 */
package com.jieli.bluetooth_connect.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.dao.HistoryDao;
import app.dao.HistoryRecordAdapter;
import app.media2.TaggedPayload;

import room.DatabaseConfiguration;

import sqlite.SupportSQLiteDatabase;
import sqlite.SupportSQLiteOpenHelper;

/**
 * The database DeviceHistoryManager loads by name: its file, its table and its DAO. Opening
 * creates the table and records the schema's identity; an older file is migrated by the
 * configuration's migrations (TaggedPayload kind 12).
 */
public final class BtConnectDatabase_Impl extends BtConnectDatabase {
    public static final String NAME = "history_record.db";

    private HistoryDao historyDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return new OpenHelper(configuration, new TaggedPayload(configuration, null));
    }

    @Override
    public synchronized HistoryDao historyDao() {
        // Created on first use; the method is synchronized, so concurrent first calls still share
        // one instance.
        if (historyDao == null) {
            historyDao = new HistoryDao(this);
        }
        return historyDao;
    }

    static final class OpenHelper extends SQLiteOpenHelper implements SupportSQLiteOpenHelper {
        private final TaggedPayload callback;

        OpenHelper(DatabaseConfiguration configuration, TaggedPayload callback) {
            // number is the schema version the callback migrates to.
            super(configuration.context, NAME, null, callback.number);
            this.callback = callback;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper runs onCreate inside a transaction, so a failure leaves neither the
            // table nor the identity behind.
            db.execSQL(HistoryRecordAdapter.CREATE_TABLE);
            callback.writeIdentityHash(new SupportSQLiteDatabase(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            callback.migrateDatabase(new SupportSQLiteDatabase(db), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade;
            // both directions go through the same migrateDatabase routine.
            callback.migrateDatabase(new SupportSQLiteDatabase(db), oldVersion, newVersion);
        }
    }
}
