package tracing;

import android.os.Build;

/**
 * Stand-in for androidx.tracing's Trace: whether tracing is on, and a section label cut to the
 * length the platform accepts.
 */
public final class Trace {
    public static final int MAX_TRACE_LABEL_LENGTH = 127;

    public static boolean isEnabled() {
        // False below API 29, where androidx.tracing checks by reflection.
        return Build.VERSION.SDK_INT >= 29 && android.os.Trace.isEnabled();
    }

    public static String truncatedTraceSectionLabel(String labelName) {
        return labelName.length() <= MAX_TRACE_LABEL_LENGTH ? labelName : labelName.substring(0, MAX_TRACE_LABEL_LENGTH);
    }
}
