package com.jieli.jl_rcsp.interfaces;

import com.jieli.jl_rcsp.model.base.BaseError;

// Stands in for the vendor SDK's result callback of an operation such as a time sync.
public interface OnOperationCallback {
    void onSuccess(Object result);

    void onFailed(BaseError error);
}
