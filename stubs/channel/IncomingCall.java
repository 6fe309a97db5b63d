// Stands in for the Flutter embedding's MethodCall: a method name and its arguments, as objects.
package channel;

import java.util.Map;

public final class IncomingCall {
    public final String method;
    public final Object arguments;

    public IncomingCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** Reads one argument of a map of arguments; null without arguments. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
    }
}
