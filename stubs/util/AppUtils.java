package util;

import android.os.Build;
import android.os.Trace;

/**
 * Stand-in for androidx.tracing's Trace helpers: whether tracing is on, and a section name cut to
 * the length the platform accepts.
 */
public final class AppUtils {
    public static final int MAX_SECTION_NAME_LENGTH = 127;

    public static boolean isTraceEnabled() {
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }

    public static String toSectionName(String name) {
        return name.length() <= MAX_SECTION_NAME_LENGTH ? name : name.substring(0, MAX_SECTION_NAME_LENGTH);
    }
}
