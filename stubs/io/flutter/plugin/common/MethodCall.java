// Stands in for the Flutter embedding's MethodCall: a method name and its arguments, as objects.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** Reads one argument of a map of arguments; null without arguments. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // JSONObject arguments, which Flutter reads, make this cast throw.
        return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
    }
}
