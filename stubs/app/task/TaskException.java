/* Stands in for media3-transformer's ExportException; wrap is its createForUnexpected. */
package app.task;

public final class TaskException extends Exception {
    public TaskException(Throwable cause) {
        super(cause);
    }

    public static TaskException wrap(RuntimeException cause) {
        return new TaskException(cause);
    }
}
