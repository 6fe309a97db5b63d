/*
 * Wraps a value in the Option chain; filter() keeps this instance when the condition accepts the
 * value and otherwise returns a Failed that carries the value along.
 */
package version;

import kotlin.jvm.functions.Function1;

import option.Option;

public final class Present extends Option {
    public final Object value;
    public final int verificationMode;
    public final FailureHandler fallback;

    public Present(Object value, int verificationMode, FailureHandler fallback) {
        super();
        this.value = value;
        this.verificationMode = verificationMode;
        this.fallback = fallback;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final Option filter(String message, Function1 condition) {
        Object obj = this.value;
        if (((Boolean) condition.invoke(obj)).booleanValue()) {
            return this;
        }
        // The argument order differs from this class's constructor: message comes second and
        // verificationMode last.
        return new Failed(obj, message, this.fallback, this.verificationMode);
    }
}
