// Stands in for the Flutter embedding's MethodChannel.MethodCallHandler.
package channel;

import reply.EventSink;

public interface CallHandler {
    void onMethodCall(IncomingCall call, EventSink result);
}
