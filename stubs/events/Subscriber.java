/* Stands in for media3's ListenerSet.ListenerHolder: a listener, its event flags and state. */
package events;

import java.util.HashSet;
import java.util.Set;

public final class Subscriber {
    public Object listener;
    public final Set<Integer> flags = new HashSet<>();
    public boolean pending;
    public boolean released;
}
