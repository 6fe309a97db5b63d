package tasks;

import taskmodel.PendingTask;
import taskmodel.TaskCallback;

// Stands in for a library task runner (not identified) that tasks are submitted to.
public interface TaskRunner {
    void submit(PendingTask task, TaskCallback callback);
}
