package emoji2;

/**
 * Stand-in for androidx.emoji2's EmojiCompatInitializer.BackgroundDefaultLoader: the context it
 * loads the default emoji config for.
 */
public final class BackgroundDefaultLoader {
    public final Object context;

    public BackgroundDefaultLoader(Object context) {
        this.context = context;
    }
}
