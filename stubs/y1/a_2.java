package y1;

import android.database.Cursor;

// Stands in for Room's CursorUtil under its obfuscated name: c = getColumnIndexOrThrow.
public final class a_2 {
    public static int c(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }
}
