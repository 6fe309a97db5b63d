package app.lansanix.task;

import com.jieli.jl_lansanix.FatFileSystem;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.util.JL_Log;
import com.jieli.jl_rcsp.util.WatchFileUtil;

import com.jieli.jl_lansanix.FatFileOp;

import com.jieli.jl_lansanix.OnFatInitListener;

import app.bluetooth2.StringHelper;

/**
 * Runs one file-system step chosen by opcode. Every outcome of a write or delete is reported
 * through fileSystem.finishOp.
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
        // Opcode 0 replaces the file at pendingOp.path, 1 announces the start, 2 deletes it, and any
        // other value calls onInitOk.
        switch (this.opcode) {
            case 0:
                FatFileSystem fatFileSystem = this.fileSystem;
                FatFileOp info = fatFileSystem.pendingOp;
                int result;
                // Checks run in a fixed order, and each one reports its code and stops before
                // anything is written: no pending info gives 4097, unreadable or empty data gives
                // 4, no connected device gives 8192.
                if (info == null) {
                    fatFileSystem.finishOp(BaseError.ERR_PARAM);
                    return;
                }
                byte[] readFileData = WatchFileUtil.readFileData(info.path);
                if (readFileData == null || readFileData.length == 0) {
                    this.fileSystem.finishOp(BaseError.ERR_NO_FILE);
                    return;
                } else if (this.fileSystem.watchOp.getConnectedDevice() == null) {
                    this.fileSystem.finishOp(BaseError.ERR_NOT_CONNECTED);
                    return;
                } else {
                    // For example, 1000 bytes of data sets pendingOp.size to 33768.
                    this.fileSystem.pendingOp.size = 32768 + readFileData.length;
                    String fatFilePath = util.MergedLibraryHelper.devicePath(this.fileSystem.dirPath, this.fileSystem.pendingOp.path);
                    // When hasSpaceFor accepts the length, one replace call writes the file. Otherwise the
                    // old file is deleted, and createNewFile runs only if deleteFile returned 0,
                    // so a failed delete's code is what gets reported.
                    if (this.fileSystem.hasSpaceFor(readFileData.length)) {
                        FatFileSystem fatFileSystem2 = this.fileSystem;
                        fatFileSystem2.notifyStart();
                        int replaceResult = fatFileSystem2.replaceFatFile(fatFilePath, readFileData);
                        JL_Log.w("FatFileSystem", "replaceFatFile", "replaceFatFile ---> " + replaceResult);
                        result = replaceResult;
                    } else {
                        FatFileSystem fatFileSystem3 = this.fileSystem;
                        fatFileSystem3.notifyStart();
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
                    this.fileSystem.finishOp(result);
                    return;
                }
            case 1:
                FatFileOp info2 = this.fileSystem.pendingOp;
                if (info2 == null) {
                    return;
                }
                // With no listener set, the start is not announced.
                app.listener.FileOpListener listener = info2.listener;
                if (listener != null) {
                    listener.onStart(info2.path);
                    return;
                }
                return;
            case 2:
                FatFileSystem fatFileSystem4 = this.fileSystem;
                if (fatFileSystem4.pendingOp == null) {
                    fatFileSystem4.finishOp(BaseError.ERR_PARAM);
                } else if (fatFileSystem4.watchOp.getConnectedDevice() == null) {
                    this.fileSystem.finishOp(BaseError.ERR_NOT_CONNECTED);
                } else {
                    FatFileSystem fatFileSystem5 = this.fileSystem;
                    fatFileSystem5.notifyStart();
                    // Deletes by the pendingOp.path as stored, without the devicePath conversion used
                    // in opcode 0.
                    int deleteFile2 = fatFileSystem5.deleteFile(this.fileSystem.pendingOp.path);
                    JL_Log.w("FatFileSystem", "deleteFatFile", StringHelper.numberBuilder(deleteFile2, "deleteFile ---> ", ", FilePath : ").append(this.fileSystem.pendingOp.path).toString());
                    this.fileSystem.finishOp(deleteFile2);
                    // finishOp always gets the result first, and refreshFiles(null) follows only when
                    // the delete returned 0.
                    if (deleteFile2 == 0) {
                        this.fileSystem.refreshFiles(null);
                        return;
                    }
                    return;
                }
                return;
            default:
                OnFatInitListener initListener = this.fileSystem.initListener;
                if (initListener != null) {
                    initListener.onInitOk();
                    return;
                }
                return;
        }
    }
}
