/* Stands in for media3's RubySpan: ruby text and its position. */
package text;

public final class SpanFontSize {
    public static final String KEY_TEXT = "text";
    public static final String KEY_POSITION = "position";

    public final String text;
    public final int position;

    public SpanFontSize(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
