/*
 * Runs one of several unrelated jobs on the calling thread, chosen by opcode, with target, flag,
 * arg1 and arg2 given a different meaning in each case. Opcode 0 reads the bytes at the file
 * system's pendingOp.path, checks the device connection, and then either writes the file (flag
 * true) or runs a version check (flag false), reporting a code through finishOp. Opcodes 1 to 3
 * deliver a GIF conversion result or answer a MethodChannel Result. Any other opcode attaches a
 * media metrics listener and stores its session id on a PlayerId under a lock.
 */
package app.lansanix.task;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;

import androidx.media3.common.util.Log;

import com.jieli.jl_lansanix.FatFileSystem;
import com.jieli.jl_rcsp.util.CHexConver;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.util.JL_Log;
import com.jieli.jl_rcsp.util.WatchFileUtil;
import com.jieli.lib.gif.GifConverter;
import com.jieli.lib.gif.model.GifConvertResult;

import exoplayer.LogSessionIdApi31;

import exoplayer.DefaultAnalyticsCollector;
import exoplayer.ExoPlayerImpl;

import exoplayer.LogSessionIds;
import exoplayer.MediaMetricsListener;
import exoplayer.PlayerId;

import java.io.Serializable;

import json.JsonParser;

import collections.MapUtils;
import app.channel.map.Pair2;

import com.jieli.jl_lansanix.FatFileInfo;
import com.jieli.jl_lansanix.FatFileOp;

import io.flutter.plugin.common.MethodChannel.Result;

public final class FatFileCreateTask implements Runnable {
  /**
   * Selects the branch in run(): 0 to 3 are handled explicitly, and every other value runs the
   * media metrics branch.
   */
  public final int opcode;
  /**
   * Cast in run() according to opcode: the file system for 0, a GIF callback for 1, a
   * MethodChannel Result for 2 and 3, and a Context otherwise.
   */
  public final Object target;
  public final boolean flag;
  public final Object arg1;
  public final Object arg2;

  @Override
  public final void run() {
    // Every path in case 0 returns, so it never falls through into case 1.
    switch (this.opcode) {
      case 0:
        FatFileSystem fatFileSystem = (FatFileSystem) this.target;
        FatFileOp info = fatFileSystem.pendingOp;
        int result;
        // pendingOp must be set before this task runs, and without it ERR_PARAM is reported.
        if (info == null) {
          fatFileSystem.finishOp(BaseError.ERR_PARAM);
          return;
        } else {
          // The file is read before the connection check, so a missing or empty file is reported
          // as ERR_NO_FILE even while disconnected.
          byte[] readFileData = WatchFileUtil.readFileData(info.path);
          if (readFileData == null || readFileData.length == 0) {
            ((FatFileSystem) this.target).finishOp(BaseError.ERR_NO_FILE);
            return;
          } else if (((FatFileSystem) this.target).watchOp.getConnectedDevice() == null) {
            ((FatFileSystem) this.target).finishOp(BaseError.ERR_NOT_CONNECTED);
            return;
          } else {
            ((FatFileSystem) this.target).pendingOp.size = readFileData.length + 16384;
            if (this.flag) {
              // This combined path is used for the lookup, the delete and the create below.
              String fatFilePath = util.MergedLibraryHelper.devicePath(((FatFileSystem) this.target).dirPath, ((FatFileSystem) this.target).pendingOp.path);
              FatFileInfo fileDialInfoByFatPath = ((FatFileSystem) this.target).findFile(fatFilePath);
              // When hasSpaceFor accepts the length, any existing file at the path is deleted and
              // the new file is written.
              if (((FatFileSystem) this.target).hasSpaceFor(readFileData.length)) {
                ((FatFileSystem) this.target).notifyStart();
                if (fileDialInfoByFatPath != null) {
                  int deleteFile = ((FatFileSystem) this.target).deleteFile(fatFilePath);
                  JL_Log.w("FatFileSystem", "createFatFile", "deleteFile ---> " + deleteFile + ", fatFilePath = " + fatFilePath);
                  result = deleteFile;
                } else {
                  result = 0;
                }
                // A delete code of 0, ERR_NO_FILE or 5 lets the create run, and any other delete
                // code becomes the reported result.
                if (result == 0 || result == BaseError.ERR_NO_FILE || result == 5) {
                  int createNewFile = ((FatFileSystem) this.target).createNewFile(fatFilePath, readFileData);
                  result = createNewFile;
                }
                JL_Log.w("FatFileSystem", "createFatFile", "createNewFile ---> " + result);
                ((FatFileSystem) this.target).finishOp(result);
                // refreshFiles(null) runs only after a successful create.
                if (result == 0) {
                  ((FatFileSystem) this.target).refreshFiles(null);
                  return;
                }
                return;
              }
              // Without enough space, a file already at the path has its size counted as space
              // that the upload could reuse.
              if (fileDialInfoByFatPath != null) {
                // The 4096L literal keeps the product in long arithmetic. For example,
                // getFreeSize() of 10 and a size of 2000 give 42960.
                long freeSize = ((FatFileSystem) this.target).getFreeSize() * 4096L + fileDialInfoByFatPath.size;
                JL_Log.w("FatFileSystem", "createFatFile", "freeSize = " + freeSize + ", file data size = " + readFileData.length);
                if (freeSize >= ((long) readFileData.length)) {
                  // enough room once the existing file is counted: start over with the given path and listener
                  ((FatFileSystem) this.target).pendingOp = null;
                  ((FatFileSystem) this.target).uploadFile((String) this.arg1, (app.listener.FileOpListener) this.arg2);
                  return;
                }
              }
              ((FatFileSystem) this.target).finishOp(BaseError.ERR_NO_SPACE);
              return;
            } else {
              String filePath = ((FatFileSystem) this.target).pendingOp.path;
              // A null JSON name skips the version check, but the branch still finishes with the
              // same code.
              String jsonFileName = WatchFileUtil.getJsonFileName(filePath);
              // The version check is skipped unless entryReader is set, a JSON name is found and the data is
              // non-empty.
              if (!(((FatFileSystem) this.target).entryReader == null || jsonFileName == null || readFileData.length == 0)) {
                JL_Log.d("FatFileSystem", "isMatchVersion", "filePath = " + filePath + ", jsonFileName = " + jsonFileName + ", file size = " + readFileData.length);
                // entryReader pulls the bytes of the named JSON entry out of the file data, and a
                // null result skips parsing.
                byte[] versionData = ((FatFileSystem) this.target).entryReader.readEntry(jsonFileName, readFileData);
                JL_Log.d("FatFileSystem", "isMatchVersion", "data = " + CHexConver.byte2HexStr(versionData) + ", text = " + (versionData == null ? "" : new String(versionData)));
                if (versionData != null) {
                  try {
                    if (((FatFileSystem) this.target).versionParser == null) {
                      ((FatFileSystem) this.target).versionParser = new JsonParser().create();
                    }
                    // a non-null parse result is treated as a type mismatch
                    if (((FatFileSystem) this.target).versionParser.parse(new String(versionData).trim()) != null) {
                      throw new ClassCastException();
                    }
                    JL_Log.d("FatFileSystem", "isMatchVersion", "fileExtMsg = null");
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }
              ((FatFileSystem) this.target).finishOp(16896);
              return;
            }
          }
        }
      case 1:
        // arg1 carries the text and arg2 the conversion result, as set by the four-argument
        // constructor.
        GifConverter.notifyResult((GifConverter.ResultCallback) this.target, this.flag, (GifConvertResult) this.arg2, (String) this.arg1);
        return;
      case 2:
        ((Result) this.target).success(MapUtils.mapOf(new Pair2("success", Boolean.valueOf(this.flag)), new Pair2("imagePath", this.arg1 == null ? "" : (String) this.arg1), new Pair2("error", this.arg2 == null ? "" : (String) this.arg2)));
        return;
      case 3:
        Result reply = (Result) this.target;
        boolean hasResult = this.flag;
        Object error = this.arg1;
        Object value = this.arg2;
        // A false flag calls notImplemented() on the sink. Otherwise an exception in arg1 is sent as error
        // "exception" with its message, and if there is none, arg2 is sent as the success value.
        if (!hasResult) {
          reply.notImplemented();
        } else if (error != null) {
          ((Exception) error).printStackTrace();
          reply.error("exception", ((Exception) error).getMessage(), null);
        } else {
          reply.success((Serializable) value);
        }
        return;
      default:
        Context context = (Context) this.target;
        boolean addListener = this.flag;
        ExoPlayerImpl playerState = (ExoPlayerImpl) this.arg1;
        PlayerId lock = (PlayerId) this.arg2;
        // A null manager leaves no listener, and the branch then only logs a warning.
        MediaMetricsManager metricsManager = (MediaMetricsManager) context.getSystemService("media_metrics");
        MediaMetricsListener metricsListener;
        if (metricsManager == null) {
          metricsListener = null;
        } else {
          metricsListener = new MediaMetricsListener(context, metricsManager.createPlaybackSession());
        }
        if (metricsListener == null) {
          Log.w("ExoPlayerImpl", "MediaMetricsService unavailable.");
        } else {
          // The flag decides only whether the listener is added to collector.listeners.
          if (addListener) {
            DefaultAnalyticsCollector collector = playerState.analyticsCollector;
            collector.listeners.add(metricsListener);
          }
          LogSessionId sessionId = metricsListener.playbackSession.getSessionId();
          // Holding lock makes the check of the old id and the store of the new one happen
          // together for any other code that locks the same PlayerId.
          synchronized (lock) {
            LogSessionIdApi31 holder = lock.logSessionIdApi31;
            LogSessionId previous = (LogSessionId) holder.logSessionId;
            LogSessionId none = LogSessionId.LOG_SESSION_ID_NONE;
            // Requires that no session id is set yet, so a second store on the same PlayerId fails
            // this check.
            util.MergedLibraryHelper.checkState(LogSessionIds.isNone(previous));
            holder.logSessionId = sessionId;
          }
        }
        return;
    }
  }


  /**
   * Fixes opcode 1 and places text in arg1 and the result in arg2, matching the casts in run().
   */
  public FatFileCreateTask(GifConverter.ResultCallback resultCallback, boolean flag, GifConvertResult gifConvertResult, String text) {
    this.opcode = 1;
    this.target = resultCallback;
    this.flag = flag;
    this.arg2 = gifConvertResult;
    this.arg1 = text;
  }

  /**
   * The caller's opcode decides how run() casts each field, so objects of the wrong type fail with
   * ClassCastException only when run() executes.
   */
  public FatFileCreateTask(Object target, boolean flag, Object arg1, Object arg2, int opcode) {
    this.opcode = opcode;
    this.target = target;
    this.flag = flag;
    this.arg1 = arg1;
    this.arg2 = arg2;
  }

  /**
   * A false flag means no result, and the sink's notImplemented() is called.
   */
  public FatFileCreateTask(boolean flag, Result reply, Exception exc, Serializable serializable) {
    this.opcode = 3;
    this.flag = flag;
    this.target = reply;
    this.arg1 = exc;
    this.arg2 = serializable;
  }
}
