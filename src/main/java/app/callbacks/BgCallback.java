/*
 * Carries three untyped values whose meaning depends on kind, and reports a watch operation's
 * outcome to Dart. Success and failure both end in one reply map with success, backgroundName and
 * error, so the Dart call is answered whichever way the operation ends.
 */
package app.callbacks;

import app.channel.map.Pair2;
import collections.MapUtils;

import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;

import io.flutter.plugin.common.MethodChannel.Result;

/**
 * A holder of three values, chosen by kind. Kind 1 is ConnectionManager's pending device switch
 * (the device to leave, the device to connect, its connect param). Kind 11 answers setScreenImage
 * once the uploaded background is bound (the plugin, the Dart result, the background's name).
 */
public final class BgCallback implements OnWatchOpCallback {
    public final int kind;
    public final Object fromDevice;
    public final Object toDevice;
    public final Object connectParam;

    public BgCallback(Object fromDevice, Object toDevice, Object connectParam, int kind) {
        this.kind = kind;
        this.fromDevice = fromDevice;
        this.toDevice = toDevice;
        this.connectParam = connectParam;
    }

    @Override
    public void onSuccess(Object result) {
        reply(true, "");
    }

    @Override
    public void onFailed(BaseError error) {
        reply(false, error.getMessage());
    }

    /**
     * The casts treat toDevice as the Dart result and connectParam as the background name, as kind
     * 11 sets them. On success the error entry is the empty string.
     */
    private void reply(boolean success, String error) {
        ((Result) toDevice).success(MapUtils.mapOf(new Pair2("success", success), new Pair2("backgroundName", connectParam), new Pair2("error", error)));
    }
}
