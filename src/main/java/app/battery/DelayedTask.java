/*
 * A Runnable that is posted to run later. When it runs, it asks the watch operation to enable the
 * custom background identified by key. It passes a BgCallback built from the owner, the result
 * callback and value, with mode 11, so the outcome is reported back through that callback.
 */
package app.battery;

import io.flutter.plugin.common.MethodChannel;
import plugin.WatchManager;

import app.callbacks.BgCallback;

// Enables a custom watch background on the device and reports through the given callback;
// both kinds run the same step.
public final class DelayedTask implements Runnable {
    public final WatchManager owner;
    public final String key;
    public final BtWatchOp watchOp;
    public final String value;
    public final MethodChannel.Result callback;
    public final int kind;

    /**
     * Every field is fixed at construction. The task therefore carries everything the delayed call
     * needs and reads no owner state when it runs.
     */
    public DelayedTask(WatchManager p, String key, BtWatchOp op, String val, MethodChannel.Result cb, int k) {
        this.kind = k; this.owner = p; this.key = key; this.watchOp = op; this.value = val; this.callback = cb;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MethodChannel.Result cb = this.callback;
                WatchManager p = this.owner;
                BgCallback bgCallback = new BgCallback(p, cb, this.value, 11);
                this.watchOp.enableCustomWatchBg(this.key, bgCallback);
                return;
            }
            default: {
                MethodChannel.Result cb = this.callback;
                WatchManager p = this.owner;
                BgCallback bgCallback = new BgCallback(p, cb, this.value, 11);
                this.watchOp.enableCustomWatchBg(this.key, bgCallback);
                return;
            }
        }
    }
}
