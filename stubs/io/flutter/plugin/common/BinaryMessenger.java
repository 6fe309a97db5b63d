// Stands in for the Flutter engine's BinaryMessenger, with the Dart side played by the host (the
// start, a test). Calls and answers pass as objects, on the caller's thread.
package io.flutter.plugin.common;

import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import java.util.HashMap;
import java.util.Map;

public final class BinaryMessenger {
    private final Map<String, MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, MethodCallHandler> dartListeners = new HashMap<>();

    /** The native side's handler of a channel. */
    public void setMessageHandler(String channel, MethodCallHandler handler) {
        put(handlers, channel, handler);
    }

    /** Native to Dart: reaches the Dart side's listener of the channel; reply may be null. */
    public void send(String channel, MethodCall call, Result reply) {
        deliver(dartListeners, channel, call, reply);
    }

    /** The Dart side's listener of a channel (the host's). */
    public void setDartListener(String channel, MethodCallHandler listener) {
        put(dartListeners, channel, listener);
    }

    /** Dart to native: a channel with no handler answers notImplemented, as the engine does. */
    public void sendFromDart(String channel, MethodCall call, Result reply) {
        deliver(handlers, channel, call, reply);
    }

    private static void put(Map<String, MethodCallHandler> map, String channel, MethodCallHandler handler) {
        if (handler == null) {
            map.remove(channel);
        } else {
            map.put(channel, handler);
        }
    }

    private static void deliver(Map<String, MethodCallHandler> map, String channel, MethodCall call, Result reply) {
        MethodCallHandler handler = map.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, reply);
        } else if (reply != null) {
            reply.notImplemented();
        }
    }
}
