package com.jieli.jl_rcsp.model.response;

// Stands in for the vendor SDK's external flash info of a watch: its screen and flash size.
public class ExternalFlashMsgResponse {
    private final int screenWidth;
    private final int screenHeight;
    private final long flashSize;

    public ExternalFlashMsgResponse(int screenWidth, int screenHeight, long flashSize) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.flashSize = flashSize;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public long getFlashSize() {
        return flashSize;
    }
}
