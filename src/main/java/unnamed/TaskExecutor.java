/*
 * A thread pool that logs any exception escaping a task it ran and can be closed through
 * try-with-resources. One shared pool is held in a volatile static field.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class TaskExecutor extends ThreadPoolExecutor implements AutoCloseable {

    @Override
    public final void afterExecute(final Runnable r, final Throwable t) {
        super.afterExecute(r, t);
        // t is non-null only when an executed task itself threw. Tasks given to submit() keep
        // their exception in the Future, so they are not logged here.
        if (t != null) {
            CoroutineFunction logger = Router.logger;
            // Router.logger must be set before any failing task finishes; otherwise this throws
            // instead of logging.
            if (logger == null) {
                Intrinsics.throwUninitializedPropertyAccessException("logger");
                throw null;
            }

            String threadName = Thread.currentThread().getName();
            String message = t.getMessage();
            String stackTrace = StackTraceFormatter.format(t.getStackTrace());
            logger.log("Running task appeared exception! Thread [" + threadName + "], because [" + message + "]\n" + stackTrace);
        }
    }

    @Override
    public final void close() {
        // Stops new tasks but lets queued ones finish, and returns without waiting for them.
        shutdown();
    }

    public TaskExecutor(int i, int i1, long l, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory) {
        super(i, i1, l, timeUnit, blockingQueue, threadFactory);
    }

    public static volatile TaskExecutor instance;

}
