package app.coroutines.channels;

// Stands in for kotlinx.coroutines' ChannelResult companion: failed is its one failed result.
public final class ChannelResult {
    public static final Failed failed = new Failed();

    private ChannelResult() {
    }
}
