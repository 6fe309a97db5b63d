/* Stands in for media3's ListenerSet.Event: b runs the event on one listener. */
package c0;

public interface g_2 {
    void b(Object listener);
}
