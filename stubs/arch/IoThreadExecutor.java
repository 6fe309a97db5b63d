package arch;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stands in for the IO executor of androidx.arch's ArchTaskExecutor: a pool of worker threads.
public final class IoThreadExecutor implements Executor {
    /**
     * This is an unbounded cached pool, whereas the default IO executor of androidx.arch is a
     * fixed-size pool.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
