package com.jieli.jl_rcsp.util;

import android.util.Log;

// Stands in for the vendor SDK's logger: android.util.Log with the method name before the text.
public final class JL_Log {
    private JL_Log() {
    }

    public static void d(String tag, String method, String message) {
        Log.d(tag, method + ": " + message);
    }

    public static void w(String tag, String method, String message) {
        Log.w(tag, method + ": " + message);
    }
}
