package app.battery;

import plugin.WatchManager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import com.jieli.bmp_convert.BmpConvert;
import com.jieli.jl_rcsp.impl.RcspOpImpl;
import com.jieli.jl_rcsp.model.WatchConfigure;
import com.jieli.jl_rcsp.model.response.TargetInfoResponse;
import com.jieli.lib.gif.GifConverter;
import com.jieli.lib.gif.model.GifBin;
import com.jieli.lib.gif.model.GifConvertResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.bluetooth2.StringHelper;
import io.flutter.plugin.common.MethodChannel.Result;
import app.channel.map.Pair2;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import collections.MapUtils;
import app.convert.ConvertCallback;
import kotlin.io.FilesKt;
import kotlin.io.CloseableKt;
import format.NameFormatter;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.text.StringsKt;

/**
 * Runs off the main thread. It prepares one picked file for the watch and then either posts the
 * upload step to the main handler or posts exactly one failure result.
 */
public final class WatchFileUploadTask implements Runnable {
    public final WatchManager plugin;
    public final File file;
    public final String originalFileName;
    public final BluetoothDevice device;
    public final BtWatchOp watchOperator;
    public final Result resultCallback;

    public WatchFileUploadTask(WatchManager plugin, File file, String originalFileName, BluetoothDevice device, BtWatchOp btWatchOp, Result result) {
        this.plugin = plugin;
        this.file = file;
        this.originalFileName = originalFileName;
        this.device = device;
        this.watchOperator = btWatchOp;
        this.resultCallback = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            WatchManager jieliBluetoothPlugin = this.plugin;
            // Cleared first so the error read near the end reflects only setLastError calls made
            // during this run.
            jieliBluetoothPlugin.lastErrorMessage = null;
            File sourceFile = this.file;
            String extension = FilesKt.getExtension(sourceFile);
            // Matching is case-insensitive: "MP4" becomes "mp4". Files with no extension fall into
            // the image branch.
            String ext = extension.toLowerCase(Locale.getDefault());
            String originalName = this.originalFileName;
            String bgName;
            // Name from the original file: "  /x/My Face.png " trims to "/x/My Face.png", getName
            // gives "My Face.png", and cutting at the last dot gives "My Face". For ".png" the dot
            // is at 0, the name becomes empty, then null, and a sequence name is used instead.
            if (originalName != null && !StringsKt.isBlank(originalName)) {
                String trimmedName = StringsKt.trim(originalName).toString();
                if (trimmedName.length() != 0) {
                    bgName = new File(trimmedName).getName();
                    int dotIndex = StringsKt.lastIndexOf(bgName, '.', StringsKt.getLastIndex(bgName), false);
                    if (dotIndex != -1) {
                        bgName = bgName.substring(0, dotIndex);
                    }
                    if (StringsKt.isBlank(bgName)) {
                        bgName = null;
                    }
                } else {
                    bgName = null;
                }
            } else {
                bgName = null;
            }
            if (bgName == null) {
                SharedPreferences sharedPreferences = jieliBluetoothPlugin.preferences;
                // The sequence is kept in preferences and wraps after 999. A stored 0 (or none)
                // gives 1, 999 gives 1000 and resets to 1, and a negative next value also resets
                // to 1.
                int next = sharedPreferences.getInt("custom_bg_seq", 0) + 1;
                int seq = (next > 999 || next < 0) ? 1 : next;
                sharedPreferences.edit().putInt("custom_bg_seq", seq).apply();
                String seqText = String.valueOf(seq);
                // zero-pad the sequence number to three digits
                CharSequence paddedSeq;
                // Padding example: 7 becomes "007" and 42 becomes "042". Values 100 to 999 already
                // have three characters and are used as they are.
                if (3 <= seqText.length()) {
                    paddedSeq = seqText.subSequence(0, seqText.length());
                } else {
                    StringBuilder sb = new StringBuilder(3);
                    int padCount = 3 - seqText.length();
                    if (1 <= padCount) {
                        int padded = 1;
                        while (true) {
                            sb.append('0');
                            if (padded == padCount) {
                                break;
                            } else {
                                padded++;
                            }
                        }
                    }
                    sb.append(seqText);
                    paddedSeq = sb;
                }
                bgName = NameFormatter.concat("BGP_W", paddedSeq.toString());
            }
            Context context = jieliBluetoothPlugin.context;
            // Working files live under the cache directory in "jieli_watch". The mkdirs result is
            // not checked; a missing directory shows up later as a failed copy or write.
            File watchDir = new File(context.getCacheDir(), "jieli_watch");
            if (!watchDir.exists()) {
                watchDir.mkdirs();
            }
            // uploadPath is the final upload file and has no extension. intermediatePath is the
            // intermediate file, ending in .mp4, .avi, or otherwise .bin.
            String uploadPath = new File(watchDir, bgName).getAbsolutePath();
            String intermediatePath = !ext.equals("avi") ? !ext.equals("mp4") ? new File(watchDir, NameFormatter.concat(bgName, ".bin")).getAbsolutePath() : new File(watchDir, NameFormatter.concat(bgName, ".mp4")).getAbsolutePath() : new File(watchDir, NameFormatter.concat(bgName, ".avi")).getAbsolutePath();
            BluetoothDevice bluetoothDevice = this.device;
            BtWatchOp btWatchOp = this.watchOperator;
            String logTag = jieliBluetoothPlugin.convertLogTag;
            String convertedPath;
            if (ext.equals("mp4")) {
                // Videos are not converted: mp4 and avi are copied to the intermediate path. A
                // null copy result leaves convertedPath null, which leads to the failure reply.
                convertedPath = jieliBluetoothPlugin.copyFileTo(sourceFile, intermediatePath);
            } else if (ext.equals("avi")) {
                convertedPath = jieliBluetoothPlugin.copyFileTo(sourceFile, intermediatePath);
            } else if (ext.equals("gif")) {
                String gifPath = sourceFile.getAbsolutePath();
                RcspOpImpl rcspOpImpl = jieliBluetoothPlugin.watchOp;
                TargetInfoResponse deviceInfo;
                int sdkType;
                // sdkType only feeds the logs and error text, and defaults to 0 when there is no
                // watchOp or no device info.
                if (rcspOpImpl != null && (deviceInfo = rcspOpImpl.getDeviceInfo(bluetoothDevice)) != null) {
                    sdkType = deviceInfo.getSdkType();
                } else {
                    sdkType = 0;
                }
                // Modes are tried in order 0, 1, 2, with the third gif2Bin argument fixed at 1.
                List modes = CollectionsKt.listOf(new Integer[]{0, 1, 2});
                GifConverter gifConverter = GifConverter.getInstance();
                Iterator iterator = modes.iterator();
                String message = "";
                // code and message keep the values from the latest attempt, so the final error
                // describes the last mode tried.
                int code = Integer.MIN_VALUE;
                convertedPath = null;
                // try each mode until one converts; a successful attempt without usable output ends the search
                while (true) {
                    if (!iterator.hasNext()) {
                        // Reached only when none of the modes reported success.
                        jieliBluetoothPlugin.setLastError("GIF 转 BIN 失败 code=" + code + " msg=" + message + " sdkType=" + sdkType + " chip=1");
                        break;
                    }
                    int mode = ((Number) iterator.next()).intValue();
                    GifConvertResult result = gifConverter.gif2Bin(gifPath, mode, 1);
                    boolean converted = result != null && result.isSuccess();
                    // A null result counts as a failure with code Integer.MIN_VALUE and an empty
                    // message.
                    code = result != null ? result.getCode() : Integer.MIN_VALUE;
                    if (result == null || (message = result.getMessage()) == null) {
                        message = "";
                    }
                    Log.w(logTag, "GIF2BIN try(mode,chip) ok=" + converted + " code=" + code + " msg=" + message + " sdkType=" + sdkType + " chip=1 mode=" + mode + " input=" + gifPath);
                    if (!converted) {
                        continue;
                    }
                    GifBin gifBin = result.getGifBin();
                    // A path returned by the converter is used as it is. Otherwise the in-memory
                    // data is written to intermediatePath.
                    if (gifBin != null) {
                        String binPath = gifBin.getPath();
                        if (binPath != null && binPath.length() != 0) {
                            convertedPath = binPath;
                            break;
                        }
                        byte[] data = gifBin.getData();
                        if (data != null) {
                            try {
                                File binFile = new File(intermediatePath);
                                // On a write error the stream is closed with the error attached
                                // and the error is rethrown. The catch below then records it and
                                // the search ends.
                                FileOutputStream fileOutputStream = new FileOutputStream(binFile);
                                try {
                                    fileOutputStream.write(data);
                                } catch (Throwable e) {
                                    CloseableKt.closeFinally(fileOutputStream, e);
                                    throw e;
                                }
                                fileOutputStream.close();
                                convertedPath = binFile.getAbsolutePath();
                                break;
                            } catch (Exception e) {
                                jieliBluetoothPlugin.setLastError("GIF BIN 写入失败: " + e.getMessage());
                            }
                        }
                    }
                    // A successful result with no path and no data ends the search with no file
                    // and no error set. The generic "Image conversion failed" message is then
                    // used. A failed write ends it too, with the write's error set.
                    break;
                }
            } else {
                String imagePath = sourceFile.getAbsolutePath();
                if (new File(imagePath).exists()) {
                    // The target size comes from the connected device, and the image is fitted to
                    // it before conversion.
                    Pair2 screenSize = WatchManager.getScreenSize(bluetoothDevice);
                    Object obj = screenSize.first;
                    int screenWidth = ((Number) obj).intValue();
                    Object obj2 = screenSize.second;
                    int screenHeight = ((Number) obj2).intValue();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap.Config config = options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // decodeFile returns null for unreadable or unsupported images; that case
                    // reports a scaling failure that includes the screen size.
                    Bitmap decoded = BitmapFactory.decodeFile(imagePath, options);
                    File scaledFile;
                    if (decoded == null) {
                        scaledFile = null;
                    } else {
                        // scale to cover the screen, then center-crop
                        float scale = Math.max((float) screenWidth / decoded.getWidth(), (float) screenHeight / decoded.getHeight());
                        int width = (int) (decoded.getWidth() * scale);
                        int height = (int) (decoded.getHeight() * scale);
                        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
                        Bitmap screenBitmap = Bitmap.createBitmap(screenWidth, screenHeight, config);
                        new Canvas(screenBitmap).drawBitmap(scaled, (screenWidth - width) / 2.0f, (screenHeight - height) / 2.0f, null);
                        decoded.recycle();
                        scaled.recycle();
                        // The scaled image is written as a temporary PNG in the cache directory.
                        // It is deleted after conversion whether or not conversion succeeded.
                        scaledFile = File.createTempFile("jieli_scale_", ".png", context.getCacheDir());
                        FileOutputStream fileOutputStream = new FileOutputStream(scaledFile);
                        try {
                            screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } catch (Throwable e) {
                            CloseableKt.closeFinally(fileOutputStream, e);
                            throw e;
                        }
                        fileOutputStream.close();
                        screenBitmap.recycle();
                    }
                    if (scaledFile == null) {
                        jieliBluetoothPlugin.setLastError("缩放图片失败: " + obj + "x" + obj2);
                        convertedPath = null;
                    } else {
                        TargetInfoResponse deviceInfo3 = btWatchOp.getDeviceInfo(bluetoothDevice);
                        int sdkType = deviceInfo3 != null ? deviceInfo3.getSdkType() : 0;
                        WatchConfigure watchConfigure = btWatchOp.getWatchConfigure(bluetoothDevice);
                        WatchConfigure.FunctionOption functionOption;
                        // Type 6 is preferred when the watch configuration reports dial expand
                        // info support; otherwise type 5.
                        boolean supportArgb = watchConfigure != null && (functionOption = watchConfigure.getFunctionOption()) != null && functionOption.isSupportDialExpandInfo();
                        int preferredType = supportArgb ? 6 : 5;
                        Log.d(logTag, "force 707 bmp convert sdkType=" + sdkType + " supportArgb=" + supportArgb + " type=" + preferredType + " force=true");
                        // the other convert type is tried when the preferred one fails
                        List fallbackTypes = preferredType != 5 ? preferredType != 6 ? EmptyList.INSTANCE : CollectionsKt.listOf(Integer.valueOf(5)) : CollectionsKt.listOf(Integer.valueOf(6));
                        BmpConvert bmpConvert = new BmpConvert();
                        int resultCode = -1;
                        // Attempts run over [preferred, fallback], which is [6, 5] or [5, 6], and
                        // stop at the first result code 0.
                        for (Number number : (ArrayList<Number>) CollectionsKt.plus((Collection) CollectionsKt.listOf(preferredType), (Iterable) fallbackTypes)) {
                            int convertType = number.intValue();
                            String scaledPath = scaledFile.getAbsolutePath();
                            // Each attempt gets a fresh latch and result holder. intRef starts at
                            // -1 and is read as the conversion result once the latch opens.
                            CountDownLatch latch = new CountDownLatch(1);
                            IntRef intRef = new IntRef();
                            intRef.element = -1;
                            bmpConvert.bitmapConvert(convertType, scaledPath, intermediatePath, new ConvertCallback(20, intRef, latch));
                            // A timeout is recorded as BmpConvert.ERR_IN_PROGRESS, reported as
                            // ERR_IN_PROGRESS. The loop then goes on to the fallback type.
                            if (!latch.await(10L, TimeUnit.SECONDS)) {
                                jieliBluetoothPlugin.setLastError("BmpConvert超时: ".concat(scaledPath));
                                resultCode = BmpConvert.ERR_IN_PROGRESS;
                            } else {
                                resultCode = intRef.element;
                            }
                            Log.d(logTag, StringHelper.newBuilder("BmpConvert type=", convertType, " result=", resultCode, " output=").append(intermediatePath).toString());
                            if (resultCode == 0) {
                                break;
                            }
                        }
                        // The converter is released only after all attempts, since the same
                        // instance serves every type tried.
                        bmpConvert.release();
                        if (scaledFile.exists()) {
                            scaledFile.delete();
                        }
                        // Only a final code of 0 means the output at intermediatePath is valid. An
                        // earlier failed attempt's code is replaced by each later attempt.
                        if (resultCode == 0) {
                            convertedPath = intermediatePath;
                        } else {
                            String errorName;
                            switch (resultCode) {
                                case BmpConvert.ERR_IN_PROGRESS:
                                    errorName = "ERR_IN_PROGRESS";
                                    break;
                                case BmpConvert.ERR_IO_EXCEPTION:
                                    errorName = "ERR_IO_EXCEPTION";
                                    break;
                                case BmpConvert.ERR_NOT_FOUND_FILE:
                                    errorName = "ERR_NOT_FOUND_FILE";
                                    break;
                                case BmpConvert.ERR_INVALID_PARAM:
                                    errorName = "ERR_INVALID_PARAM";
                                    break;
                                default:
                                    errorName = StringHelper.surround(resultCode, "UNKNOWN(", ")");
                                    break;
                            }
                            // The error names the temporary input path, although that file has
                            // already been deleted at this point.
                            jieliBluetoothPlugin.setLastError("BmpConvert失败: " + errorName + ", input=" + scaledFile.getAbsolutePath() + ", output=" + intermediatePath);
                            convertedPath = null;
                        }
                    }
                } else {
                    jieliBluetoothPlugin.setLastError("源图片不存在: " + imagePath);
                    convertedPath = null;
                }
            }
            Result callback = this.resultCallback;
            if (convertedPath != null) {
                // The converted file is copied to the extensionless uploadPath. For GIFs this
                // source may be the converter's own output path rather than intermediatePath.
                String readyPath = jieliBluetoothPlugin.copyFileTo(new File(convertedPath), uploadPath);
                if (readyPath != null) {
                    Log.d(logTag, "upload file ready path=" + readyPath + " size=" + new File(readyPath).length() + " bytes bgName=" + bgName + " ext=" + ext);
                    // The converted file is removed after the copy, unless it is the upload file
                    // itself.
                    if (!convertedPath.equals(uploadPath)) {
                        new File(convertedPath).delete();
                    }
                    // Only the two video extensions mark the upload as video; GIFs and images go
                    // as non-video.
                    boolean isVideo = ext.equals("avi") || ext.equals("mp4");
                    // The upload itself starts on the main handler. Returning here skips the
                    // failure reply, so the upload step answers the result instead.
                    jieliBluetoothPlugin.mainHandler.post(new UploadStepRunnable(jieliBluetoothPlugin, readyPath, btWatchOp, bgName, isVideo, callback));
                    return;
                }
            }
            // Reached when conversion produced no file or the final copy returned null. Without a
            // recorded error, a generic message is sent.
            String error = jieliBluetoothPlugin.lastErrorMessage;
            if (error == null) {
                error = "Image conversion failed";
            }
            jieliBluetoothPlugin.postResult(callback, MapUtils.mapOf(new Pair2("success", Boolean.FALSE), new Pair2("error", error)));
        } catch (Throwable thrown) {
            // A throwable ends the run with one failure result, as a failed conversion does.
            this.plugin.postResult(this.resultCallback, MapUtils.mapOf(new Pair2("success", Boolean.FALSE), new Pair2("error", String.valueOf(thrown))));
        }
    }
}
