package com.jieli.jl_rcsp.interfaces.listener;

// Stands in for the vendor SDK's native library loader hook.
public interface LibLoader {
    void loadLibrary(String name);
}
