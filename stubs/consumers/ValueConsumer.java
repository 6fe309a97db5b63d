package consumers;

/**
 * Stand-in for androidx.core's Consumer.
 */
public interface ValueConsumer {
    void accept(Object value);
}
