/* Stands in for media3's ListenerSet.ListenerHolder: a listener, its event flags and state. */
package mediacommon;

import java.util.HashSet;
import java.util.Set;

public final class ListenerHolder {
    public Object listener;
    public final Set<Integer> flags = new HashSet<>();
    public boolean needsIterationFinishedEvent;
    public boolean released;
}
