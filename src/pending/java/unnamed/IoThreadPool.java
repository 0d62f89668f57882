/*
 * Fixed-size executor that counts each task from submission until afterExecute. execute drops work
 * after shutdown without counting it, and a rejected task is handed to the TaskQueue's enqueue
 * instead. close shuts the pool down through TileUtils, so the pool fits try-with-resources.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class IoThreadPool extends ThreadPoolExecutor implements AutoCloseable {

  public static IoThreadPool createIoExecutor() {
    // With cpuCount 4, 4 × 2 + 1 gives 9 core and 9 maximum threads.
    int corePoolSize = ThreadPools.cpuCount * 2 + 1;
    TaskQueue queue = new TaskQueue();
    NamedThreadFactory threadFactory = new NamedThreadFactory("io");
    return new IoThreadPool(
        corePoolSize,
        corePoolSize,
        30L,
        TimeUnit.SECONDS,
        queue,
        threadFactory);
  }

  public final TaskQueue taskQueue;
  public final AtomicInteger activeTaskCount = new AtomicInteger();

  public IoThreadPool(
      int corePoolSize,
      int maximumPoolSize,
      long keepAliveTime,
      TimeUnit unit,
      TaskQueue workQueue,
      NamedThreadFactory threadFactory) {

    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    taskQueue = workQueue;
    // The queue receives a reference to this pool during construction, before any task can be
    // submitted.
    workQueue.executor = this;
  }

  @Override
  public final void execute(Runnable command) {
    if (isShutdown()) {
      return;
    }
    activeTaskCount.incrementAndGet();
    try {
      super.execute(command);
    } catch (RejectedExecutionException e) {
      Log.e("ThreadUtils", "This will not happen!");
      taskQueue.enqueue(command);
    } catch (Throwable t) {
      // Other failures undo the increment, so the count covers only accepted or re-queued tasks.
      activeTaskCount.decrementAndGet();
    }
  }

  @Override
  public final void afterExecute(Runnable r, Throwable t) {
    activeTaskCount.decrementAndGet();
    super.afterExecute(r, t);
  }

  @Override
  public final void close() {
    TileUtils.shutdownGracefully(this);
  }
}
