/* Stands in for media3-transformer's TransformerInternal as its message handler uses it; nothing here builds one. */
package app.task;

import java.util.ArrayList;

public abstract class TaskScheduler {
    public boolean stopped;
    public final ArrayList<TaskItem> tasks = new ArrayList<>();
    public final ArrayList<PendingCommand> pendingCommands = new ArrayList<>();
    public boolean sendScheduled;
    public Dispatcher dispatcher;

    public abstract void notifyError(int exportState, TaskException error);

    public abstract void finishTasks();

    public interface Dispatcher {
        void dispatch(int what);
    }
}
