// Stands in for the Flutter embedding's SensitiveContentChannel: it holds its method handler.
package io.flutter.embedding.engine.systemchannels;

public final class SensitiveContentChannel {
    public Object handler;
}
