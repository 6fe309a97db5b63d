/*
 * Builds and parses the operation-2 external flash request that carries a file size and a path.
 * The constructors turn the size and path into a payload and hand it to the parent. parse works
 * the other way: the parent splits the frame, then the op code is checked. The size is read from
 * the first four payload bytes, and any bytes left over are taken as the path.
 */
package com.jieli.jl_rcsp.model.parameter.flash;

import com.jieli.jl_rcsp.model.parameter.ExternalFlashIOCtrlParam;
import com.jieli.jl_rcsp.util.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CreateFlashFileParam extends ExternalFlashIOCtrlParam {

    private int     fileSize;
    private String  filePath;

    /**
     * Uses flag 0 and an empty path, which gives an empty payload; parse is the usual way to fill
     * in such an instance.
     */
    public CreateFlashFileParam() {
        this(0, 0, "");
    }

    public CreateFlashFileParam(int fileSize, String filePath) {
        this(1, fileSize, filePath);
    }

    /**
     * fileSize and filePath are stored as given even when buildPayload drops them, so the getters
     * can differ from the bytes actually sent.
     */
    public CreateFlashFileParam(int flag, int fileSize, String filePath) {
        super(2, flag, buildPayload(flag, fileSize, filePath));
        this.fileSize = fileSize;
        this.filePath = filePath;
    }

    /**
     * Flag 0 or a null path gives an empty payload. Otherwise the size bytes come first and the
     * path follows in the platform default charset. There is no length field, so the path runs to
     * the end of the payload.
     */
    private static byte[] buildPayload(int flag, int fileSize, String filePath) {
        if (flag == 0) return new byte[0];
        if (filePath == null) return new byte[0];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(CHexConver.intToBigBytes(fileSize));
            bos.write(filePath.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    @Override
    public int parse(byte[] data) {
        int size = super.parse(data);
        if (size > 0) {
            if (getOp() != 2) {
                return 0;
            }
            // With flag 0 no payload is expected, so fileSize and filePath keep whatever values
            // they held before.
            if (getFlag() != 0) {
                byte[] payload = getPayload();
                if (payload.length < 4) return 0;
                // ByteBuffer reads big-endian by default, so a payload starting 00 00 04 00 gives
                // fileSize 1024, and the bytes after those four become the path.
                ByteBuffer buffer = ByteBuffer.wrap(payload);
                fileSize = buffer.getInt();
                byte[] tmp = new byte[buffer.remaining()];
                if (buffer.hasRemaining()) {
                    buffer.get(tmp);
                    try {
                        filePath = new String(tmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        filePath = "";
                    }
                } else {
                    filePath = "";
                }
            }
        }
        return size;
    }

    @Override
    public String toString() {
        return "CreateFlashFileParam{" +
                "flag=" + getFlag() +
                ", fileSize=" + fileSize +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
