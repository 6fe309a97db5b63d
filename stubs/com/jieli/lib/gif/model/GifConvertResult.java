package com.jieli.lib.gif.model;

// Stands in for the vendor gif library's result: code 0 with the converted GifBin, or a failure
// code and message.
public class GifConvertResult {
    private final int code;
    private final String message;
    private final GifBin gifBin;

    public GifConvertResult(int code, String message, GifBin gifBin) {
        this.code = code;
        this.message = message;
        this.gifBin = gifBin;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public GifBin getGifBin() {
        return gifBin;
    }
}
