/*
 * Sends the outcome of a background and image operation to a Flutter Result as a map with the keys
 * success, backgroundPath, imagePath and error. Because it is a Runnable, the reply is made on
 * whichever thread runs it. Null strings become empty strings, so Dart gets all four keys with
 * non-null values.
 */
package app.battery;

import io.flutter.plugin.common.MethodChannel.Result;
import app.channel.map.Pair2;
import collections.MapUtils;
import java.util.Map;

public final class SuccessCallback implements Runnable {

    public final Result callback;
    public final boolean success;
    public final String backgroundPath;
    public final String imagePath;
    public final String error;

    public SuccessCallback(Result callback, boolean success, String backgroundPath, String imagePath, String error) {
        this.callback = callback;
        this.success = success;
        this.backgroundPath = backgroundPath;
        this.imagePath = imagePath;
        this.error = error;
    }

    @Override
    public final void run() {
        Map result = MapUtils.mapOf(
                new Pair2("success", this.success),
                new Pair2("backgroundPath", this.backgroundPath != null ? this.backgroundPath : ""),
                new Pair2("imagePath", this.imagePath != null ? this.imagePath : ""),
                new Pair2("error", this.error != null ? this.error : ""));
        // A Flutter Result takes a single reply, so each instance should be run only once.
        this.callback.success(result);
    }
}
