package version;

import kotlin.jvm.functions.Function1;

import option.Option;

/**
 * Stand-in for androidx.window's FailedSpecification: a value that failed a check. Depending on
 * the verification mode (0 strict, 1 log, 2 quiet) reading it throws, reports to the handler, or
 * just gives null; further checks keep the failure.
 */
public final class Failed extends Option {
    public final Object value;
    public final String message;
    public final FailureHandler handler;
    public final int verificationMode;

    public Failed(Object value, String message, FailureHandler handler, int verificationMode) {
        this.value = value;
        this.message = message;
        this.handler = handler;
        this.verificationMode = verificationMode;
    }

    @Override
    public Object getValue() {
        // androidx.window logs under the check's own tag and throws its WindowStrictModeException.
        // This stub logs under the fixed tag "Failed" and throws IllegalStateException.
        String text = message + " value: " + value;
        if (verificationMode == 0) {
            throw new IllegalStateException(text);
        }
        if (verificationMode == 1) {
            handler.debug("Failed", text);
        }
        return null;
    }

    @Override
    public Option filter(String message, Function1 condition) {
        return this;
    }
}
