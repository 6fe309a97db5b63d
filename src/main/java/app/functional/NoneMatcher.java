/*
 * A CharMatcher that matches no character and prints a description given by the caller. NONE is a
 * shared instance, and SplitIterator casts its trimmer to this type, so trimming there removes
 * nothing.
 */
package app.functional;

import com.google.common.base.CharMatcher;

public final class NoneMatcher extends CharMatcher {

    public static final NoneMatcher NONE = new NoneMatcher("CharMatcher.none()");
    public final String description;

    public NoneMatcher(String description) {
        super();
        this.description = description;
    }

    @Override
    public final boolean matches(char c) {
        return false;
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.description;
    }
}
