package com.jieli.jl_rcsp.task.nfc;

import android.os.Message;

// Stands in for the vendor SDK's NFC card sync task. This replacement runs no such task, so its
// message handler handles nothing.
public final class NfcSyncTask {
    private NfcSyncTask() {
    }

    public static boolean handleMessage(NfcSyncTask task, Message message) {
        return false;
    }
}
