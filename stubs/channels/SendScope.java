package channels;

import kotlinx.coroutines.channels.ProducerScope;

// Stands in for kotlinx.coroutines' ProducerScope under the name the files use.
public interface SendScope extends ProducerScope {
}
