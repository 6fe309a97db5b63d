package emoji2;

/**
 * Stand-in for androidx.emoji2's FontRequestEmojiCompatConfig: its metadata loader.
 */
public final class FontRequestEmojiCompatConfig {
    public final FontRequestMetadataLoader metadataLoader;

    public FontRequestEmojiCompatConfig(FontRequestMetadataLoader loader) {
        this.metadataLoader = loader;
    }
}
