package app.functional;

import com.google.common.base.CharMatcher;

/**
 * Matches exactly one char value. toString renders it as a four-digit escape so that control and
 * non-printing characters stay readable.
 */
public final class CharIsMatcher extends CharMatcher {

    public final char character;

    public CharIsMatcher(char c) {
        super();
        this.character = c;
    }

    @Override
    public final boolean matches(char c) {
        return c == this.character;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Render the character as a \\uXXXX escape
        char[] hex = new char[6];
        hex[0] = '\\';
        hex[1] = 'u';
        char c = this.character;
        for (int i = 0; i < 4; i++) {
            hex[5 - i] = "0123456789ABCDEF".charAt(c & 15);
            c = (char) (c >> 4);
        }
        return "CharMatcher.is('" + String.copyValueOf(hex) + "')";
    }
}
