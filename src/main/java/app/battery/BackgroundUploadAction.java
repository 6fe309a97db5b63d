/*
 * Turns a three-argument callback (a Boolean and two Strings) into one call to
 * WatchManager.postReplyData. The plugin, Flutter result and file name are fixed at construction
 * and passed along with the three values.
 */
package app.battery;

import kotlin.jvm.functions.Function3;
import plugin.WatchManager;

import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.Unit;

public final class BackgroundUploadAction implements Function3 {
    public final WatchManager plugin;
    public final Result resultCallback;
    public final String fileName;

    public BackgroundUploadAction(WatchManager plugin, Result result, String fileName) {
        this.plugin = plugin;
        this.resultCallback = result;
        this.fileName = fileName;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The casts assume the caller passes a non-null Boolean and two Strings in this order;
        // unboxing a null first argument throws NullPointerException.
        boolean success = (Boolean) obj;
        String firstText = (String) obj2;
        String secondText = (String) obj3;
        WatchManager.postReplyData(this.plugin, this.resultCallback, success, this.fileName, firstText, secondText);
        // Unit is returned because the Function3 contract needs a value even though the work is
        // done through postReplyData.
        return Unit.INSTANCE;
    }
}
