package com.jieli.jl_rcsp.watch.fatfs;

import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;

// Stands in for the vendor SDK's watch file reader: hands a file read from the watch to its
// callback.
public final class FatFsWatch {
    private FatFsWatch() {
    }

    public static void deliverFile(OnWatchOpCallback callback, byte[] data) {
        if (data == null) callback.onFailed(new BaseError(BaseError.ERR_NO_FILE, "Failed to read file"));
        else callback.onSuccess(data);
    }
}
