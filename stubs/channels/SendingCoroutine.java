package channels;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelCoroutine;

// Stands in for kotlinx.coroutines' ProducerCoroutine (behind callbackFlow): offer, inherited, puts
// a value in its channel.
public final class SendingCoroutine extends ChannelCoroutine implements SendScope {
    public SendingCoroutine(CoroutineContext context, Channel channel) {
        super(context, channel, true, true);
    }
}
