/*
 * Forwards a custom watch command to Dart over the plugin's method channel.
 */
package app.tasks;

import app.channel.map.Pair2;
import collections.MapUtils;
import plugin.WatchManager;

/** Sends a custom command that the watch sent to Dart: its data and whether it wanted an answer. */
public final class CustomDataTask implements Runnable {
    public final int kind;
    public final WatchManager plugin;
    public final byte[] data;
    public final boolean needResponse;

    public CustomDataTask(int kind, WatchManager plugin, byte[] data, boolean needResponse) {
        this.kind = kind;
        this.plugin = plugin;
        this.data = data;
        this.needResponse = needResponse;
    }

    @Override
    public final void run() {
        // Sent without a result callback, so Dart's reply is not awaited. Flutter requires this
        // call on the platform thread, so the task must run there.
        plugin.channel.invokeMethod("onCustomDataReceived", MapUtils.mapOf(new Pair2("data", data), new Pair2("needResponse", needResponse)), null);
    }
}
