package P;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for androidx.emoji2's loader callback: the caller's callback and the executor that
 * loads.
 */
public final class l_2 {
    public final Object callback;
    public final ThreadPoolExecutor executor;

    public l_2(Object callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
