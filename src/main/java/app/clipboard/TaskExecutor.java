/*
 * Runs background work on one shared cached thread pool.
 */
package app.clipboard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's background thread pool for work off the main thread.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * Threads are created when none is idle and reused otherwise; their count has no bound.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public Future<?> submit(Runnable task) {
        // An exception from the task stays in the Future instead of reaching the thread.
        return pool.submit(task);
    }
}
