package app.coroutines.channels;

// Stands in for kotlinx.coroutines' ChannelResult failed singleton.
public final class Placeholders {
    public static final Placeholder INSTANCE = new Placeholder();

    private Placeholders() {
    }
}
