/*
 * Shortens UUIDs that fit the base pattern and returns all others unchanged.
 */
package common;

import java.util.Locale;
import java.util.UUID;

/** UUID text for logs: a UUID on the Bluetooth base UUID gives its 16-bit short form. */
public final class UuidUtils {
    private static final String BASE_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    private UuidUtils() {
    }

    public static String shortUuid(UUID uuid) {
        if (uuid == null) {
            return "null";
        }
        String text = uuid.toString();
        // UUID.toString is lowercase, so the suffix matches as written:
        // "0000ae00-0000-1000-8000-00805f9b34fb" gives "AE00", while a UUID that does not start
        // with "0000" keeps its full text.
        if (text.startsWith("0000") && text.endsWith(BASE_SUFFIX)) {
            return text.substring(4, 8).toUpperCase(Locale.ENGLISH);
        }
        return text;
    }
}
