package com.jieli.jl_rcsp.task;

import android.os.Message;

// Stands in for the vendor SDK's file transfer task. This replacement runs no such task (WatchOpImpl moves
// files itself), so its message handler handles nothing.
public final class TransferTask {
    private TransferTask() {
    }

    public static boolean handleMessage(TransferTask task, Message message) {
        return false;
    }
}
