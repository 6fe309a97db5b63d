package y1;

import android.database.Cursor;

import sqlite.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.TreeMap;

// Stands in for Room's TableInfo under its obfuscated name: a table's columns, foreign keys and
// indices (null when they could not be read, and then not compared). a reads the column pairs of
// PRAGMA foreign_key_list, b reads one index through PRAGMA index_xinfo.
public final class g_2 {
    public final HashMap columns;
    public final HashSet foreignKeys;
    public final HashSet indices;

    public g_2(HashMap columns, HashSet foreignKeys, HashSet indices) {
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    public static ArrayList a(Cursor cursor) {
        int id = cursor.getColumnIndex("id");
        int seq = cursor.getColumnIndex("seq");
        int from = cursor.getColumnIndex("from");
        int to = cursor.getColumnIndex("to");
        ArrayList<e_2> keys = new ArrayList<>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            keys.add(new e_2(cursor.getInt(id), cursor.getInt(seq), cursor.getString(from), cursor.getString(to)));
        }
        Collections.sort(keys);
        return keys;
    }

    public static f_2 b(SupportSQLiteDatabase db, String name, boolean unique) {
        Cursor cursor = db.query("PRAGMA index_xinfo(`" + name + "`)");
        try {
            int seqno = cursor.getColumnIndex("seqno");
            int cid = cursor.getColumnIndex("cid");
            int column = cursor.getColumnIndex("name");
            int desc = cursor.getColumnIndex("desc");
            if (seqno == -1 || cid == -1 || column == -1 || desc == -1) {
                return null;
            }
            TreeMap<Integer, String> columns = new TreeMap<>();
            TreeMap<Integer, String> orders = new TreeMap<>();
            while (cursor.moveToNext()) {
                // A negative cid is the rowid or an expression, which is not a column of the index.
                if (cursor.getInt(cid) >= 0) {
                    columns.put(cursor.getInt(seqno), cursor.getString(column));
                    orders.put(cursor.getInt(seqno), cursor.getInt(desc) > 0 ? "DESC" : "ASC");
                }
            }
            return new f_2(name, unique, new ArrayList<>(columns.values()), new ArrayList<>(orders.values()));
        } finally {
            cursor.close();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof g_2)) return false;
        g_2 other = (g_2) o;
        return columns.equals(other.columns) && Objects.equals(foreignKeys, other.foreignKeys)
                && (indices == null || other.indices == null || indices.equals(other.indices));
    }

    @Override
    public int hashCode() {
        return Objects.hash(columns, foreignKeys);
    }

    @Override
    public String toString() {
        return "TableInfo{columns=" + columns + ", foreignKeys=" + foreignKeys + ", indices=" + indices + "}";
    }
}
