package com.jieli.jl_rcsp.task.logcat;

import android.os.Message;

// Stands in for the vendor SDK's watch log reading task. This replacement runs no such task, so its
// message handler handles nothing.
public final class ReadLogcatTask {
    private ReadLogcatTask() {
    }

    public static boolean handleMessage(ReadLogcatTask task, Message message) {
        return false;
    }
}
