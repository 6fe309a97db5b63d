/*
 * Builds and runs the insert, update and delete statements of the HistoryRecord table from one
 * column list, so the schema, the SQL and the bind order stay aligned. The constructor derives the
 * SQL once. Each use then goes acquire, bind, execute and release, with acquire off the main
 * thread. Bind indexes follow COLUMNS, so adding a column means changing both COLUMNS and bind.
 */
package app.dao;

import android.database.sqlite.SQLiteStatement;

import app.entity.DeviceRecord;

import com.jieli.bluetooth_connect.data.BtConnectDatabase;

import sqlite.SupportSQLiteStatement;

/**
 * One statement on the HistoryRecord table, by kind: 0 inserts a record (id 0 takes the next id),
 * 1 updates the record of the same id, 2 deletes it. acquire() compiles the statement, bind() binds
 * a record to it, release() releases it.
 */
public final class HistoryRecordAdapter {
    /** The table's columns, in the order a record is bound. */
    private static final String[] COLUMNS = {"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", "`name` TEXT",
            "`address` TEXT NOT NULL", "`mapped_address` TEXT", "`dev_type` INTEGER NOT NULL", "`connect_type` INTEGER NOT NULL",
            "`sdk_flag` INTEGER NOT NULL", "`irk_value` TEXT", "`vid` INTEGER NOT NULL", "`uid` INTEGER NOT NULL",
            "`pid` INTEGER NOT NULL", "`left_dev_lat` REAL NOT NULL", "`left_dev_lon` REAL NOT NULL",
            "`left_dev_update_time` INTEGER NOT NULL", "`right_dev_lat` REAL NOT NULL", "`right_dev_lon` REAL NOT NULL",
            "`right_dev_update_time` INTEGER NOT NULL", "`online_time` INTEGER NOT NULL", "`update_address` TEXT"};

    /**
     * Joins every column definition with commas, so the schema comes from the same list the
     * statements are built from.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `HistoryRecord` (" + String.join(", ", COLUMNS) + ")";

    public final BtConnectDatabase database;
    public final int kind;
    public final String sql;

    public HistoryRecordAdapter(BtConnectDatabase database, int kind) {
        this.database = database;
        this.kind = kind;
        StringBuilder names = new StringBuilder();
        // The first value is wrapped so that an id of 0 is stored as NULL, which lets
        // AUTOINCREMENT pick the id.
        StringBuilder values = new StringBuilder("nullif(?, 0)");
        StringBuilder assignments = new StringBuilder();
        for (int index = 0; index < COLUMNS.length; index++) {
            // Keeps the quoted name up to its closing backtick: "`id` INTEGER ..." gives "`id`".
            String name = COLUMNS[index].substring(0, COLUMNS[index].indexOf('`', 1) + 1);
            names.append(index == 0 ? "" : ",").append(name);
            // The id's placeholder is already in the initial text, so index 0 appends nothing; 19
            // columns give 19 placeholders.
            values.append(index == 0 ? "" : ",?");
            assignments.append(index == 0 ? "" : ",").append(name).append(" = ?");
        }
        switch (kind) {
            case 0:
                sql = "INSERT OR ABORT INTO `HistoryRecord` (" + names + ") VALUES (" + values + ")";
                break;
            case 1:
                // SET lists all 19 columns, id included, and the WHERE id takes parameter 20.
                sql = "UPDATE OR ABORT `HistoryRecord` SET " + assignments + " WHERE `id` = ?";
                break;
            default:
                // Any kind other than 0 and 1 deletes.
                sql = "DELETE FROM `HistoryRecord` WHERE `id` = ?";
                break;
        }
    }

    public SupportSQLiteStatement acquire() {
        // Refuses main-thread use before the writable database is opened.
        database.assertNotMainThread();
        // Each call compiles a new statement, and the caller must release it.
        return new SupportSQLiteStatement(database.openHelper.getWritableDatabase().compileStatement(sql));
    }

    public void bind(SupportSQLiteStatement statement, Object entity) {
        DeviceRecord record = (DeviceRecord) entity;
        SQLiteStatement s = statement.statement;
        // Parameter 1 is the id for every kind; a delete binds nothing else.
        s.bindLong(1, record.id);
        if (kind == 2) {
            return;
        }
        // Parameters 2 to 19 follow the order of COLUMNS.
        bindText(s, 2, record.name);
        bindText(s, 3, record.address);
        bindText(s, 4, record.mappedAddress);
        s.bindLong(5, record.devType);
        s.bindLong(6, record.connectType);
        s.bindLong(7, record.sdkFlag);
        bindText(s, 8, record.irkValue);
        s.bindLong(9, record.vid);
        s.bindLong(10, record.uid);
        s.bindLong(11, record.pid);
        s.bindDouble(12, record.leftDevLat);
        s.bindDouble(13, record.leftDevLon);
        s.bindLong(14, record.leftDevUpdateTime);
        s.bindDouble(15, record.rightDevLat);
        s.bindDouble(16, record.rightDevLon);
        s.bindLong(17, record.rightDevUpdateTime);
        s.bindLong(18, record.onlineTime);
        bindText(s, 19, record.updateAddress);
        // Only the update has the WHERE id parameter, at index 20.
        if (kind == 1) {
            s.bindLong(20, record.id);
        }
    }

    public void release(SupportSQLiteStatement statement) {
        // Closes the compiled statement; it must not be bound or run after this.
        statement.statement.close();
    }

    private static void bindText(SQLiteStatement statement, int index, String value) {
        // Nullable text columns get an explicit NULL, because bindString rejects null.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
