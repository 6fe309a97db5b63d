package notify;

import java.io.Serializable;

// Stands in for a library notifier (not identified): its dispatcher takes a code and its extra.
public final class Notifier {
    public Dispatcher dispatcher;

    public interface Dispatcher {
        void dispatch(int code, Serializable extra);
    }
}
