/*
 * Keeps one single-thread executor for the whole process, so the jobs given to it run one at a
 * time, in order.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The statistics' background executor for small jobs. */
public final class TaskDispatcher {
    public static final TaskDispatcher instance = new TaskDispatcher();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskDispatcher() {
    }
}
