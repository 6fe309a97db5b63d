package com.jieli.jl_rcsp.watch.fatfs;

// Stands in for the vendor watch's result callback of a file read (the file's bytes).
public interface FileReadCallback {
    void onResult(Object result);
}
