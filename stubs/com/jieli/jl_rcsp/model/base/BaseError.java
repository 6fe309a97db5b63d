package com.jieli.jl_rcsp.model.base;

// Stands in for the vendor SDK's error. Codes below 4096 are the status a watch answered with
// (FAT results: 4 no such file, 7 denied, 20 not enough space); the others are this replacement's.
public class BaseError {
    public static final int ERR_CHECK = 1;
    public static final int ERR_NO_FILE = 4;
    public static final int ERR_DENIED = 7;
    public static final int ERR_INVALID_PARAM = 19;
    public static final int ERR_NO_SPACE = 20;
    public static final int ERR_PARAM = 4097;
    public static final int ERR_NOT_CONNECTED = 8192;
    public static final int ERR_TIMEOUT = 8193;
    public static final int ERR_SEND_FAILED = 8194;
    public static final int ERR_CANCELLED = 8195;
    public static final int ERR_IN_PROGRESS = 8196;
    public static final int ERR_AUTH = 8197;

    private final int code;
    private final String message;

    public BaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error for a watch's answer, or null when its status is 0. */
    public static BaseError of(CommandBase answer) {
        int status = answer.getStatus();
        if (status == 0) return null;
        String text = status == ERR_NO_FILE ? "File not found" : status == ERR_NO_SPACE ? "Not enough space"
                : status == ERR_DENIED ? "Denied" : "Device error " + status;
        return new BaseError(status, text);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", message='" + message + "'}";
    }
}
