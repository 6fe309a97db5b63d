package com.jieli.lib.gif;

public final class R {
    /**
     * 私有化构造器
     */
    private R() {
    }
}
