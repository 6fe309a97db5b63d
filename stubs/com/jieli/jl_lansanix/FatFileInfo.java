package com.jieli.jl_lansanix;

// Stands in for the vendor FAT file system's file entry: its size in bytes.
public final class FatFileInfo {
    public final int size;

    public FatFileInfo(int size) {
        this.size = size;
    }
}
