// Stands in for the Flutter embedding's MethodChannel.Result: the one answer to a method call,
// handed back to the caller as it is (no codec).
package reply;

public interface EventSink {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
