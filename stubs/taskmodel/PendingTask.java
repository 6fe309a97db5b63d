package taskmodel;

// Stands in for a library task (not identified) that is resubmitted while retries are left.
public class PendingTask {
    public int retryCount;
}
