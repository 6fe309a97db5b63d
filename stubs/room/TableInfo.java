package room;

import android.database.Cursor;

import sqlite.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;

// Stands in for Room's TableInfo: a table's columns, foreign keys (Room's TableInfo.ForeignKey)
// and indices (Room's TableInfo.Index), null when they could not be read, and then not compared.
// readForeignKeyFieldMappings reads the column pairs of PRAGMA foreign_key_list, readIndex reads
// one index through PRAGMA index_xinfo.
public final class TableInfo {
    public final HashMap columns;
    public final HashSet foreignKeys;
    public final HashSet indices;

    public TableInfo(HashMap columns, HashSet foreignKeys, HashSet indices) {
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    public static ArrayList readForeignKeyFieldMappings(Cursor cursor) {
        int id = cursor.getColumnIndex("id");
        int seq = cursor.getColumnIndex("seq");
        int from = cursor.getColumnIndex("from");
        int to = cursor.getColumnIndex("to");
        ArrayList<ForeignKeyWithSequence> keys = new ArrayList<>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            keys.add(new ForeignKeyWithSequence(cursor.getInt(id), cursor.getInt(seq), cursor.getString(from), cursor.getString(to)));
        }
        Collections.sort(keys);
        return keys;
    }

    public static androidx.room.util.TableInfo.Index readIndex(SupportSQLiteDatabase db, String name, boolean unique) {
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
            return new androidx.room.util.TableInfo.Index(name, unique, new ArrayList<>(columns.values()), new ArrayList<>(orders.values()));
        } finally {
            cursor.close();
        }
    }

    @Override
    public boolean equals(Object o) {
        // No table name is kept, so two tables with the same columns and keys are equal here;
        // Room's TableInfo also compares the name, and hashes it.
        if (!(o instanceof TableInfo)) return false;
        TableInfo other = (TableInfo) o;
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

    // Stands in for Room's TableInfo.Column. createdFrom is 1 for a column the code expects and 2
    // for one read from the database; a default value is compared only when the expected side
    // gives one.
    public static final class Column {
        public final int primaryKeyPosition;
        public final int createdFrom;
        public final String name;
        public final String type;
        public final String defaultValue;
        public final boolean notNull;
        public final String affinity;

        public Column(int primaryKeyPosition, int createdFrom, String name, String type, String defaultValue, boolean notNull) {
            this.primaryKeyPosition = primaryKeyPosition;
            this.createdFrom = createdFrom;
            this.name = name;
            this.type = type;
            this.defaultValue = defaultValue;
            this.notNull = notNull;
            this.affinity = affinity(type);
        }

        /** SQLite's rules for the affinity of a declared type. */
        private static String affinity(String type) {
            String upper = type == null ? "" : type.toUpperCase(Locale.US);
            if (upper.contains("INT")) return "INTEGER";
            if (upper.contains("CHAR") || upper.contains("CLOB") || upper.contains("TEXT")) return "TEXT";
            if (upper.isEmpty() || upper.contains("BLOB")) return "BLOB";
            if (upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB")) return "REAL";
            return "NUMERIC";
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) return false;
            Column other = (Column) o;
            if (primaryKeyPosition != other.primaryKeyPosition || !name.equals(other.name) || notNull != other.notNull
                    || !affinity.equals(other.affinity)) {
                return false;
            }
            // Defaults are compared as plain strings here; Room's Column also accepts an expected
            // default wrapped in parentheses.
            if (createdFrom == 1 && other.createdFrom == 2 && defaultValue != null) return defaultValue.equals(other.defaultValue);
            if (createdFrom == 2 && other.createdFrom == 1 && other.defaultValue != null) return other.defaultValue.equals(defaultValue);
            return true;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, affinity, notNull, primaryKeyPosition);
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', affinity='" + affinity + "', notNull=" + notNull
                    + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
        }
    }

    // Stands in for Room's TableInfo.ForeignKeyWithSequence: one column pair of a foreign key,
    // ordered by the key's id, then its sequence.
    public static final class ForeignKeyWithSequence implements Comparable<ForeignKeyWithSequence> {
        public final int id;
        public final int sequence;
        public final String from;
        public final String to;

        public ForeignKeyWithSequence(int id, int sequence, String from, String to) {
            this.id = id;
            this.sequence = sequence;
            this.from = from;
            this.to = to;
        }

        @Override
        public int compareTo(ForeignKeyWithSequence other) {
            return id != other.id ? Integer.compare(id, other.id) : Integer.compare(sequence, other.sequence);
        }
    }
}
