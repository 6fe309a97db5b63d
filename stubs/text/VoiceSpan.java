/* Stands in for media3's VoiceSpan, with a public bundle key: the speaker's name. */
package text;

public final class VoiceSpan {
    /**
     * media3 uses a radix-string key.
     */
    public static final String KEY_NAME = "name";

    public final String name;

    public VoiceSpan(String name) {
        this.name = name;
    }
}
