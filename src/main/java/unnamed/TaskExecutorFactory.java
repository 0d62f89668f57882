/*
 * Builds the router's shared pool once, on first use, and returns that same pool on every later
 * call.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The router's thread pool (one per process): CPU count + 1 threads, a queue of 64. */
public final class TaskExecutorFactory {
    private TaskExecutorFactory() {
    }

    public static TaskExecutor create() {
        if (TaskExecutor.instance == null) {
            synchronized (TaskExecutor.class) {
                // The check is repeated inside the lock so that two threads racing past the first
                // check still create only one pool.
                if (TaskExecutor.instance == null) {
                    int threads = Runtime.getRuntime().availableProcessors() + 1;
                    AtomicInteger count = new AtomicInteger();
                    // The core and maximum sizes are equal, so the pool never grows. For example,
                    // 8 processors give 9 threads.
                    TaskExecutor.instance = new TaskExecutor(threads, threads, 30L, TimeUnit.SECONDS,
                            new ArrayBlockingQueue<>(64), runnable -> {
                                Thread thread = new Thread(runnable, "Router task pool No." + count.incrementAndGet());
                                // Daemon threads do not keep the process's JVM alive.
                                thread.setDaemon(true);
                                return thread;
                            });
                }
            }
        }
        return TaskExecutor.instance;
    }
}
