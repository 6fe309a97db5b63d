/* Stands in for media3's RubySpan, with public bundle keys: ruby text and its position. */
package text;

public final class RubySpan {
    /**
     * Readable names; media3's keys are radix strings.
     */
    public static final String KEY_TEXT = "text";
    public static final String KEY_POSITION = "position";

    public final String rubyText;
    public final int position;

    public RubySpan(String rubyText, int position) {
        this.rubyText = rubyText;
        this.position = position;
    }
}
