/*
 * Adapts the watch SDK callbacks for one operation into a single reply on a Flutter Result. The
 * type fixed at construction decides the reply shape: type 1 replies with a dial name string, and
 * every other type replies with a map of success and error. onStop gives the same map from a
 * numeric code, while onStart and onProgress send nothing.
 */
package app.battery;

import com.jieli.jl_rcsp.interfaces.OnOperationCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel.Result;
import app.channel.map.Pair2;
import collections.MapUtils;
import app.listener.FileOpListener;
import app.watch.DialInfo;
import app.watch.ImageUtils;

public final class WatchOpResultCallback implements FileOpListener, OnWatchOpCallback, OnOperationCallback {
    public final int type;
    public final Result resultCallback;

    public WatchOpResultCallback(Result result, int type) {
        this.type = type;
        this.resultCallback = result;
    }

    /**
     * Type 1 answers "Unknown" instead of an error, so the Dart side always gets a name string.
     * Every other type reports failure with the error's message.
     */
    @Override
    public void onFailed(BaseError baseError) {
        switch (this.type) {
            case 1:
                this.resultCallback.success("Unknown");
                break;
            case 2: {
                Pair2[] pair2Arr = new Pair2[2];
                pair2Arr[0] = new Pair2("success", Boolean.FALSE);
                pair2Arr[1] = new Pair2("error", baseError.getMessage());
                this.resultCallback.success(MapUtils.mapOf(pair2Arr));
                break;
            }
            case 3: {
                Pair2[] pair2Arr2 = new Pair2[2];
                pair2Arr2[0] = new Pair2("success", Boolean.FALSE);
                pair2Arr2[1] = new Pair2("error", baseError.getMessage());
                this.resultCallback.success(MapUtils.mapOf(pair2Arr2));
                break;
            }
            default: {
                Pair2[] pair2Arr3 = new Pair2[2];
                pair2Arr3[0] = new Pair2("success", Boolean.FALSE);
                pair2Arr3[1] = new Pair2("error", baseError.getMessage());
                this.resultCallback.success(MapUtils.mapOf(pair2Arr3));
                break;
            }
        }
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onStart(String filePath) {
    }

    /**
     * Code 0 means success with an empty error. Any other code is turned into readable text by
     * ImageUtils.errorMessageOf.
     */
    @Override
    public void onStop(int code) {
        if (code == 0) {
            this.resultCallback.success(MapUtils.mapOf(new Pair2("success", Boolean.TRUE), new Pair2("error", "")));
            return;
        }
        this.resultCallback.success(MapUtils.mapOf(new Pair2("success", Boolean.FALSE), new Pair2("error", ImageUtils.errorMessageOf(code))));
    }

    /**
     * Type 1 expects a DialInfo and falls back to "Unknown" when it or its name is null. The other
     * types ignore the payload and report success.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.type) {
            case 1: {
                DialInfo dialInfo = (DialInfo) obj;
                String name;
                if (dialInfo == null || (name = dialInfo.name) == null) {
                    name = "Unknown";
                }
                this.resultCallback.success(name);
                break;
            }
            case 2:
                this.resultCallback.success(MapUtils.mapOf(new Pair2("success", Boolean.TRUE), new Pair2("error", "")));
                break;
            case 3:
                this.resultCallback.success(MapUtils.mapOf(new Pair2("success", Boolean.TRUE), new Pair2("error", "")));
                break;
            default:
                this.resultCallback.success(MapUtils.mapOf(new Pair2("success", Boolean.TRUE), new Pair2("error", "")));
                break;
        }
    }
}
