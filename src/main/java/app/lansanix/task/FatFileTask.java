package app.lansanix.task;

import com.jieli.jl_lansanix.FatFileSystem;
import com.jieli.jl_rcsp.util.JL_Log;
import com.jieli.jl_rcsp.util.WatchFileUtil;

import U2.b_2;

import T2.c_2;

import app.bluetooth2.StringHelper;

/**
 * Runs one file-system step chosen by opcode. Every outcome of a write or delete is reported
 * through fileSystem.c.
 */
public final class FatFileTask implements Runnable {
    public final int opcode;
    public final FatFileSystem fileSystem;

    public FatFileTask(FatFileSystem fatFileSystem, int i) {
        this.opcode = i;
        this.fileSystem = fatFileSystem;
    }


    @Override
    public final void run() {
        // Opcode 0 replaces the file at q.b, 1 announces the start, 2 deletes it, and any other
        // value calls onInitOk.
        switch (this.opcode) {
            case 0:
                FatFileSystem fatFileSystem = this.fileSystem;
                b_2 info = fatFileSystem.q;
                int result;
                // Checks run in a fixed order, and each one reports its code and stops before
                // anything is written: no pending info gives 4097, unreadable or empty data gives
                // 4, no connected device gives 8192.
                if (info == null) {
                    fatFileSystem.c(4097);
                    return;
                }
                byte[] readFileData = WatchFileUtil.readFileData(info.b);
                if (readFileData == null || readFileData.length == 0) {
                    this.fileSystem.c(4);
                    return;
                } else if (this.fileSystem.d.getConnectedDevice() == null) {
                    this.fileSystem.c(8192);
                    return;
                } else {
                    // For example, 1000 bytes of data sets q.d to 33768.
                    this.fileSystem.q.d = 32768 + readFileData.length;
                    String fatFilePath = U2.c_2.B(this.fileSystem.g, this.fileSystem.q.b);
                    // When f accepts the length, one replace call writes the file. Otherwise the
                    // old file is deleted, and createNewFile runs only if deleteFile returned 0,
                    // so a failed delete's code is what gets reported.
                    if (this.fileSystem.f(readFileData.length)) {
                        FatFileSystem fatFileSystem2 = this.fileSystem;
                        fatFileSystem2.b();
                        int replaceResult = fatFileSystem2.replaceFatFile(fatFilePath, readFileData);
                        JL_Log.w("FatFileSystem", "replaceFatFile", "replaceFatFile ---> " + replaceResult);
                        result = replaceResult;
                    } else {
                        FatFileSystem fatFileSystem3 = this.fileSystem;
                        fatFileSystem3.b();
                        int deleteFile = fatFileSystem3.deleteFile(fatFilePath);
                        JL_Log.d("FatFileSystem", "replaceFatFile", "deleteFile ---> " + deleteFile);
                        if (deleteFile == 0) {
                            int createNewFile = this.fileSystem.createNewFile(fatFilePath, readFileData);
                            JL_Log.w("FatFileSystem", "replaceFatFile", "createNewFile ---> " + createNewFile);
                            result = createNewFile;
                        } else {
                            result = deleteFile;
                        }
                    }
                    this.fileSystem.c(result);
                    return;
                }
            case 1:
                b_2 info2 = this.fileSystem.q;
                if (info2 == null) {
                    return;
                }
                // With no listener set, the start is not announced.
                app.listener.Listener listener = info2.e;
                if (listener != null) {
                    listener.onStart(info2.b);
                    return;
                }
                return;
            case 2:
                FatFileSystem fatFileSystem4 = this.fileSystem;
                if (fatFileSystem4.q == null) {
                    fatFileSystem4.c(4097);
                } else if (fatFileSystem4.d.getConnectedDevice() == null) {
                    this.fileSystem.c(8192);
                } else {
                    FatFileSystem fatFileSystem5 = this.fileSystem;
                    fatFileSystem5.b();
                    // Deletes by the q.b path as stored, without the U2.c_2.B conversion used in
                    // opcode 0.
                    int deleteFile2 = fatFileSystem5.deleteFile(this.fileSystem.q.b);
                    JL_Log.w("FatFileSystem", "deleteFatFile", StringHelper.numberBuilder(deleteFile2, "deleteFile ---> ", ", FilePath : ").append(this.fileSystem.q.b).toString());
                    this.fileSystem.c(deleteFile2);
                    // c always gets the result first, and i(null) follows only when the delete
                    // returned 0.
                    if (deleteFile2 == 0) {
                        this.fileSystem.i(null);
                        return;
                    }
                    return;
                }
                return;
            default:
                c_2 changeListener = this.fileSystem.p;
                if (changeListener != null) {
                    changeListener.onInitOk();
                    return;
                }
                return;
        }
    }
}
