package arch;

// Stands in for androidx.arch's ArchTaskExecutor: its IO executor.
public final class ArchTaskExecutor {
    public static final IoThreadExecutor IO_THREAD_EXECUTOR = new IoThreadExecutor();
}
