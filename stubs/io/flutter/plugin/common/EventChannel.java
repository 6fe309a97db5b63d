// Stands in for the Flutter embedding's EventChannel: its stream handler, its event sink and the
// sink that the channel's request handler gives to onListen.
package io.flutter.plugin.common;

public final class EventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
    }

    public static final class IncomingStreamRequestHandler {
        public interface EventSinkImplementation extends EventSink {
        }
    }
}
