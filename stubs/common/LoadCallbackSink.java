/* Stands in for media3's ListenerSet.Event: runs one event on one listener. */
package common;

public interface LoadCallbackSink {
    void invoke(Object listener);
}
