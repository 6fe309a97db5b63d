/*
 * Sends dial requests as operation 3. The flag picks the action from the FLAG_ constants, and the
 * payload is an optional file path. printDialAction turns a flag into a readable label for
 * toString. parse recovers the path from a received operation-3 frame.
 */
package com.jieli.jl_rcsp.model.parameter.flash.action;

import app.bluetooth2.StringHelper;

import com.jieli.jl_rcsp.model.parameter.ExternalFlashIOCtrlParam;

public class DialActionParam extends ExternalFlashIOCtrlParam {

    /**
     * These six values, 0 to 5, are the flags printDialAction names; any other value falls to its
     * default branch.
     */
    public static final int FLAG_GET_USING_DIAL = 0;
    public static final int FLAG_SET_USING_DIAL = 1;
    public static final int FLAG_NOTIFY_USING_DIAL = 2;
    public static final int FLAG_GET_DIAL_EXTERNAL_INFO = 3;
    public static final int FLAG_ENABLE_CUSTOM_DIAL_BG = 4;
    public static final int FLAG_GET_DIAL_BG = 5;

    /**
     * Each known flag prints as its constant name with the number in parentheses, so 4 prints as
     * FLAG_ENABLE_CUSTOM_DIAL_BG(4). Other values are passed, together with the text UNKNOWN_FLAG
     * = , to StringHelper.prefixWithNumber.
     */
    public static String printDialAction(int value) {
        switch (value) {
            case FLAG_GET_USING_DIAL:
                return "FLAG_GET_USING_DIAL("+FLAG_GET_USING_DIAL+")";
            case FLAG_SET_USING_DIAL:
                return "FLAG_SET_USING_DIAL("+FLAG_SET_USING_DIAL+")";
            case FLAG_NOTIFY_USING_DIAL:
                return "FLAG_NOTIFY_USING_DIAL("+FLAG_NOTIFY_USING_DIAL+")";
            case FLAG_GET_DIAL_EXTERNAL_INFO:
                return "FLAG_GET_DIAL_EXTERNAL_INFO("+FLAG_GET_DIAL_EXTERNAL_INFO+")";
            case FLAG_ENABLE_CUSTOM_DIAL_BG:
                return "FLAG_ENABLE_CUSTOM_DIAL_BG("+FLAG_ENABLE_CUSTOM_DIAL_BG+")";
            case FLAG_GET_DIAL_BG:
                return "FLAG_GET_DIAL_BG("+FLAG_GET_DIAL_BG+")";
            default:
                return StringHelper.prefixWithNumber(value, "UNKNOWN_FLAG = ");
        }
    }

    private String filePath;

    /**
     * The default instance asks with flag 0 and an empty path, so its payload is empty.
     */
    public DialActionParam() {
        this(FLAG_GET_USING_DIAL, "");
    }

    /**
     * filePath must be non-null, since getBytes is called on it; the path is encoded in the
     * platform default charset.
     */
    public DialActionParam(int flag, String filePath) {
        super(3, flag, filePath.getBytes());
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int parse(byte[] data) {
        int size = super.parse(data);
        if (size <= 0) return 0;
        if (getOp() != 3) {
            return 0;
        }
        byte[] payload = getPayload();
        // No payload means no path, so the field is cleared to an empty string instead of keeping
        // its old value.
        if (payload.length == 0) {
            this.filePath = "";
            return size;
        }
        try {
            // Decoding uses the platform default charset. If it fails, the path falls back to an
            // empty string and the parsed size is still returned.
            this.filePath = new String(payload);
        } catch (Exception e) {
            this.filePath = "";
        }
        return size;
    }

    @Override
    public String toString() {
        return "DialActionParam{" +
                "flag=" + printDialAction(getFlag()) +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
