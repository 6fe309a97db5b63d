package concurrent;

import java.util.concurrent.Executor;

// Stands in for Guava's DirectExecutor (package-private there): runs each task on the calling thread.
public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
