/*
 * Chains watch operations to read the current dial's custom background. Mode 1 and any mode
 * outside 0 to 2 take the current DialInfo and request that dial's background info, continuing in
 * mode 0 or mode 2 respectively. Modes 0 and 2 turn the returned background path into a watch file
 * path and open that file through a ConvertCallback. Mode 0 forwards the file to
 * BackgroundUploadAction, and mode 2 forwards it to CallbackAdapter kind 0. Modes 0 and 1 reply
 * through postReplyData, and the other modes reply through postReply.
 */
package app.battery;

import io.flutter.plugin.common.MethodChannel;
import plugin.WatchManager;

import app.convert.ConvertCallback;
import app.watch.DialInfo;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;

// Steps for reading the current dial's custom background; mode picks the step and the form of the reply.
public final class WatchBgCallback implements OnWatchOpCallback {
    public final WatchManager owner;
    public final MethodChannel.Result callback;
    public final BtWatchOp watchOp;
    /**
     * Pairs by reply form: 1 leads to 0, and any mode other than 0, 1 or 2 leads to 2.
     */
    public final int mode;

    public WatchBgCallback(WatchManager p, MethodChannel.Result cb, BtWatchOp w, int m) {
        this.mode = m; this.owner = p; this.callback = cb; this.watchOp = w;
    }


    @Override
    public final void onSuccess(Object resultValue) {
        switch (mode) {
            case 1: {
                DialInfo dialInfo = (DialInfo) resultValue;
                MethodChannel.Result result = this.callback;
                WatchManager plugin = this.owner;
                // A null DialInfo or dial path ends the chain with a "Missing current dial"
                // failure reply.
                String dialPath = dialInfo != null ? dialInfo.path : null;
                if (dialPath != null) {
                    BtWatchOp op = this.watchOp;
                    op.getCustomWatchBgInfo(dialPath, new WatchBgCallback(plugin, result, op, 0));
                    return;
                }
                WatchManager.postReplyData(plugin, result, false, null, null, "Missing current dial");
                return;
            }
            case 0: {
                String bgPath = (String) resultValue;
                WatchManager plugin = this.owner;
                String path = WatchManager.toWatchFilePath(plugin, bgPath);
                MethodChannel.Result cb = this.callback;
                // A null or empty converted path means no background is bound. The reply is a
                // failure and no file is opened.
                if (path == null || path.length() == 0) {
                    WatchManager.postReplyData(plugin, cb, false, null, null, "No custom background bound");
                    return;
                }
                // The file result passes through ConvertCallback mode 19 and then on to
                // BackgroundUploadAction, which also holds the converted path.
                BackgroundUploadAction uploadAction = new BackgroundUploadAction(plugin, cb, path);
                ConvertCallback readCallback = new ConvertCallback(19, plugin, uploadAction);
                this.watchOp.openWatchFile(path, readCallback);
                return;
            }
            // Catches every mode except 0, 1 and 2, for example 3. It mirrors mode 1 but continues
            // in mode 2 and replies through postReply.
            default: {
                DialInfo dialInfo = (DialInfo) resultValue;
                MethodChannel.Result cb = this.callback;
                WatchManager plugin = this.owner;
                String dialPath = dialInfo != null ? dialInfo.path : null;
                if (dialPath != null) {
                    BtWatchOp op = this.watchOp;
                    op.getCustomWatchBgInfo(dialPath, new WatchBgCallback(plugin, cb, op, 2));
                    return;
                }
                WatchManager.postReply(plugin, cb, false, null, "Missing current dial");
                return;
            }
            case 2: {
                String bgPath = (String) resultValue;
                WatchManager plugin = this.owner;
                String path = WatchManager.toWatchFilePath(plugin, bgPath);
                MethodChannel.Result cb = this.callback;
                if (path == null || path.length() == 0) {
                    WatchManager.postReply(plugin, cb, false, null, "No custom background bound");
                    return;
                }
                // CallbackAdapter kind 0 hands its three values to postReply, so this branch
                // reuses the generic reply instead of BackgroundUploadAction.
                CallbackAdapter uploadAction = new CallbackAdapter(0, plugin, cb);
                ConvertCallback readCallback = new ConvertCallback(19, plugin, uploadAction);
                this.watchOp.openWatchFile(path, readCallback);
                return;
            }
        }
    }

    @Override
    public final void onFailed(BaseError error) {
        // A failure reply takes the same form as the success path of that mode and carries the
        // error's message.
        switch (mode) {
            case 0: {
                WatchManager.postReplyData(this.owner, this.callback, false, null, null, error.getMessage());
                return;
            }
            case 1: {
                WatchManager.postReplyData(this.owner, this.callback, false, null, null, error.getMessage());
                return;
            }
            case 2: {
                WatchManager.postReply(this.owner, this.callback, false, null, error.getMessage());
                return;
            }
            default: {
                WatchManager.postReply(this.owner, this.callback, false, null, error.getMessage());
                return;
            }
        }
    }
}
