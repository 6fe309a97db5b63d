/*
 * Carries the path of a file to delete on external flash as the payload of operation 5, and parse
 * recovers that path from a received frame.
 */
package com.jieli.jl_rcsp.model.parameter.flash;

import com.jieli.jl_rcsp.model.parameter.ExternalFlashIOCtrlParam;

public class DeleteFlashFileParam extends ExternalFlashIOCtrlParam {
    private String filePath;

    public DeleteFlashFileParam() {this(0, "");}

    public DeleteFlashFileParam(String filePath) {
        this(1, filePath);
    }

    /**
     * filePath must not be null, because getBytes is called on it before the field is set; the
     * bytes use the platform default charset.
     */
    public DeleteFlashFileParam(int flag, String filePath) {
        super(5, flag, filePath.getBytes());
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int parse(byte[] data) {
        int size = super.parse(data);
        // A failed parent parse and a different op code both report 0, and filePath stays
        // unchanged.
        if (size <= 0) return 0;
        if (getOp() != 5) {
            return 0;
        }
        byte[] payload = getPayload();
        if (payload.length == 0) {
            this.filePath = "";
            return size;
        }
        try {
            this.filePath = new String(payload);
        } catch (Exception e) {
            this.filePath = "";
        }
        return size;
    }

    @Override
    public String toString() {
        return "DeleteFlashFileParam{" +
                "Flag=" + getFlag() +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
