package com.jieli.jl_lansanix;

// Stands in for the vendor FAT file system's ready listener.
public interface OnFatInitListener {
    void onInitOk();
}
