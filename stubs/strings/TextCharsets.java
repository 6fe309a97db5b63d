package strings;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

// Stands in for kotlin.text.Charsets under the name the files use.
public final class TextCharsets {
    public static final Charset UTF_8 = Charsets.UTF_8;

    private TextCharsets() {
    }
}
