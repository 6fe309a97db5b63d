// Stands in for the Flutter embedding's MethodChannel: a named channel on a messenger, with its
// call handler and the result of a call.
package io.flutter.plugin.common;

public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Handles the calls that the Dart side sends on this channel; null removes the handler. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        // Registered bare: a handler's exception reaches the caller, where Flutter catches it and
        // answers an error.
        messenger.setMessageHandler(name, handler);
    }

    /** Calls method on the Dart side of this channel; callback (may be null) gets its answer. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The one answer to a method call, handed back to the caller as it is (no codec). */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
