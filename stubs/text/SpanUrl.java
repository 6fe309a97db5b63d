/* Stands in for media3's VoiceSpan: the speaker's name. */
package text;

public final class SpanUrl {
    public static final String KEY_URL = "url";

    public final String url;

    public SpanUrl(String url) {
        this.url = url;
    }
}
