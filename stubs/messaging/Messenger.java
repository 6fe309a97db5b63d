// Stands in for the Flutter engine's BinaryMessenger, with the Dart side played by the host (the
// start, a test). Calls and answers pass as objects, on the caller's thread.
package messaging;

import channel.CallHandler;
import channel.IncomingCall;
import java.util.HashMap;
import java.util.Map;
import reply.EventSink;

public final class Messenger {
    private final Map<String, CallHandler> handlers = new HashMap<>();
    private final Map<String, CallHandler> dartListeners = new HashMap<>();

    /** The native side's handler of a channel. */
    public void setMessageHandler(String channel, CallHandler handler) {
        put(handlers, channel, handler);
    }

    /** Native to Dart: reaches the Dart side's listener of the channel; reply may be null. */
    public void send(String channel, IncomingCall call, EventSink reply) {
        deliver(dartListeners, channel, call, reply);
    }

    /** The Dart side's listener of a channel (the host's). */
    public void setDartListener(String channel, CallHandler listener) {
        put(dartListeners, channel, listener);
    }

    /** Dart to native: a channel with no handler answers notImplemented, as the engine does. */
    public void sendFromDart(String channel, IncomingCall call, EventSink reply) {
        deliver(handlers, channel, call, reply);
    }

    private static void put(Map<String, CallHandler> map, String channel, CallHandler handler) {
        if (handler == null) {
            map.remove(channel);
        } else {
            map.put(channel, handler);
        }
    }

    private static void deliver(Map<String, CallHandler> map, String channel, IncomingCall call, EventSink reply) {
        CallHandler handler = map.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, reply);
        } else if (reply != null) {
            reply.notImplemented();
        }
    }
}
