package com.jieli.lib.gif;

import com.jieli.jl_rcsp.util.WatchFileUtil;
import com.jieli.lib.gif.model.GifBin;
import com.jieli.lib.gif.model.GifConvertResult;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the vendor's native GIF converter. gif2Bin reads the GIF's size from its header
 * and gives, in memory (the bin's path is left unset), the watch animation of this replacement:
 * "GB", mode, chip (1 byte each), width and height (2 bytes each, big-endian), then the GIF file.
 */
public class GifConverter {
    public static final int ERR_READ = 1;
    public static final int ERR_NOT_GIF = 2;
    public static final int ERR_INVALID_PARAM = 3;
    private static final GifConverter INSTANCE = new GifConverter();

    public interface ResultCallback {
        void onResult(boolean success, GifConvertResult result, String message);
    }

    public static GifConverter getInstance() {
        return INSTANCE;
    }

    public GifConvertResult gif2Bin(String path, int mode, int chip) {
        if (mode < 0 || mode > 2) return new GifConvertResult(ERR_INVALID_PARAM, "Unknown mode " + mode, null);
        byte[] gif = WatchFileUtil.readFileData(path);
        if (gif == null) return new GifConvertResult(ERR_READ, "Cannot read " + path, null);
        String signature = gif.length < 10 ? "" : new String(gif, 0, 6, StandardCharsets.US_ASCII);
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            return new GifConvertResult(ERR_NOT_GIF, "Not a GIF file: " + path, null);
        }
        int width = (gif[6] & 0xFF) | (gif[7] & 0xFF) << 8;
        int height = (gif[8] & 0xFF) | (gif[9] & 0xFF) << 8;
        byte[] bin = ByteBuffer.allocate(8 + gif.length).put((byte) 'G').put((byte) 'B').put((byte) mode).put((byte) chip)
                .putShort((short) width).putShort((short) height).put(gif).array();
        GifBin gifBin = new GifBin().setName(WatchFileUtil.getFileName(path)).setWidth(width).setHeight(height).setData(bin);
        return new GifConvertResult(0, null, gifBin);
    }

    /** Hands a conversion's outcome to callback. */
    public static void notifyResult(ResultCallback callback, boolean success, GifConvertResult result, String message) {
        callback.onResult(success, result, message);
    }
}
