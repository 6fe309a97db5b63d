// Stands in for the Flutter embedding's MethodChannel: a named channel on a messenger.
package channel;

import messaging.Messenger;
import reply.EventSink;

public final class PluginChannel {
    public final Messenger messenger;
    public final String name;

    public PluginChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Handles the calls that the Dart side sends on this channel; null removes the handler. */
    public void setHandler(CallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    /** Calls method on the Dart side of this channel; callback (may be null) gets its answer. */
    public void invokeMethod(String method, Object arguments, EventSink callback) {
        messenger.send(name, new IncomingCall(method, arguments), callback);
    }
}
