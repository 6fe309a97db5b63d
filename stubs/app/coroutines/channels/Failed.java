package app.coroutines.channels;

// Stands in for kotlinx.coroutines' ChannelResult.Failed: nothing could be received.
public class Failed {
}
