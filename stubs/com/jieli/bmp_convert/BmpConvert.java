package com.jieli.bmp_convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the vendor's native image converter. It decodes the input image and writes the
 * watch bitmap of this replacement: width and height (2 bytes each, big-endian), the type byte,
 * then the pixels row by row as RGB565 (2 bytes, big-endian); type 6 adds one alpha byte a pixel
 * after them. Conversions run one at a time on the converter's thread; the listener gets 0 or
 * an ERR_ code.
 */
public class BmpConvert {
    public static final int ERR_INVALID_PARAM = -3584;
    public static final int ERR_NOT_FOUND_FILE = -3585;
    public static final int ERR_IO_EXCEPTION = -3586;
    public static final int ERR_IN_PROGRESS = -3587;

    private ExecutorService worker;
    private boolean busy;
    private int type;
    private String outPath;

    public void bitmapConvert(int type, String inPath, String outPath, OnConvertListener listener) {
        int refused = 0;
        synchronized (this) {
            if ((type != 5 && type != 6) || inPath == null || outPath == null) refused = ERR_INVALID_PARAM;
            else if (!new File(inPath).isFile()) refused = ERR_NOT_FOUND_FILE;
            else if (busy) refused = ERR_IN_PROGRESS;
            else {
                busy = true;
                this.type = type;
                this.outPath = outPath;
                if (worker == null) worker = Executors.newSingleThreadExecutor();
                worker.execute(() -> convert(this, listener, inPath));
            }
        }
        if (refused != 0 && listener != null) listener.onConvertFinish(refused);
    }

    /** Converts inPath with the converter's type and output path, then reports to listener. */
    public static void convert(BmpConvert convert, OnConvertListener listener, String inPath) {
        int result;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(inPath);
            result = bitmap == null ? ERR_IO_EXCEPTION : convert.write(bitmap);
        } catch (RuntimeException e) {
            result = ERR_IO_EXCEPTION;
        }
        synchronized (convert) {
            convert.busy = false;
        }
        if (listener != null) listener.onConvertFinish(result);
    }

    private int write(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteBuffer out = ByteBuffer.allocate(5 + pixels.length * (type == 6 ? 3 : 2));
        out.putShort((short) w).putShort((short) h).put((byte) type);
        for (int c : pixels) out.putShort((short) ((c >> 8 & 0xF800) | (c >> 5 & 0x07E0) | (c >> 3 & 0x001F)));
        if (type == 6) for (int c : pixels) out.put((byte) (c >>> 24));
        try (FileOutputStream file = new FileOutputStream(outPath)) {
            file.write(out.array());
            return 0;
        } catch (IOException e) {
            return ERR_IO_EXCEPTION;
        }
    }

    /** Stops the converter's thread once its conversion is done. */
    public synchronized void release() {
        if (worker != null) worker.shutdown();
        worker = null;
    }
}
