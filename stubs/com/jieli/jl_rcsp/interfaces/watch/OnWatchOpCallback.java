package com.jieli.jl_rcsp.interfaces.watch;

import com.jieli.jl_rcsp.model.base.BaseError;

// Stands in for the vendor SDK's result callback of a watch operation; the result's type
// depends on the operation.
public interface OnWatchOpCallback {
    void onSuccess(Object result);

    void onFailed(BaseError error);
}
