/*
 * Wraps a file path as the payload of operation 11, always with flag 0, to ask about a file on
 * external flash; parse turns a received payload back into the path.
 */
package com.jieli.jl_rcsp.model.parameter.flash;

import com.jieli.jl_rcsp.model.parameter.ExternalFlashIOCtrlParam;

public class GetFlashFileInfoParam extends ExternalFlashIOCtrlParam {
    private String filePath;

    public GetFlashFileInfoParam() {
        this("");
    }

    /**
     * The path must be non-null, since getBytes runs on it. Encoding uses the platform default
     * charset, as does the decoding in parse.
     */
    public GetFlashFileInfoParam(String filePath) {
        super(11, 0, filePath.getBytes());
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int parse(byte[] data) {
        int size = super.parse(data);
        if (size <= 0) return 0;
        if (getOp() != 11) {
            return 0;
        }
        byte[] payload = getPayload();
        // An empty payload clears the path rather than keeping the previous one.
        if (payload.length == 0) {
            this.filePath = "";
            return size;
        }
        try {
            this.filePath = new String(payload);
        } catch (Exception e) {
            e.printStackTrace();
            this.filePath = "";
        }
        return size;
    }

    @Override
    public String toString() {
        return "GetFlashFileInfoParam{" +
                "filePath='" + filePath + '\'' +
                '}';
    }
}
