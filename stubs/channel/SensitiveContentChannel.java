// Stands in for the Flutter embedding's SensitiveContentChannel: it holds its method handler.
package channel;

public final class SensitiveContentChannel {
    public Object handler;
}
