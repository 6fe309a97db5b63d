package channels;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelCoroutine;
import kotlinx.coroutines.channels.ProducerScope;

// Stands in for kotlinx.coroutines' internal ProducerCoroutine (behind callbackFlow): offer,
// inherited, puts a value in its channel.
public final class ProducerCoroutine extends ChannelCoroutine implements ProducerScope {
    /**
     * Has no onCompleted override, so completing the coroutine leaves its channel open.
     * kotlinx.coroutines' ProducerCoroutine closes the channel at that point.
     */
    public ProducerCoroutine(CoroutineContext context, Channel channel) {
        super(context, channel, true, true);
    }
}
