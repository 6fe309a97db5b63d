package com.jieli.jl_lansanix;

import app.listener.FileOpListener;

// Stands in for the vendor FAT file system's pending file operation: the path, the size its
// progress counts against, and its listener.
public final class FatFileOp {
    public final String path;
    public int size;
    public final FileOpListener listener;

    public FatFileOp(String path, FileOpListener listener) {
        this.path = path;
        this.listener = listener;
    }
}
