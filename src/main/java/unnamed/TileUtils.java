/*
 * Static helpers that forward single calls to a TileService or an AtomicInteger, plus
 * shutdownGracefully, which blocks until an executor has terminated.
 */
package unnamed;

import android.os.Build;
import android.service.quicksettings.Tile;

import android.service.quicksettings.TileService;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntUnaryOperator;

public abstract class TileUtils {

    public static Tile getTile(TileService tileService) {
        return tileService.getQsTile();
    }

    public static void shutdownGracefully(java.util.concurrent.ExecutorService ioThreadPool) {
        // API 24 及以上不关闭公共 ForkJoinPool
        if (Build.VERSION.SDK_INT <= 23 || ioThreadPool != ForkJoinPool.commonPool()) {
            boolean isTerminated = ioThreadPool.isTerminated();
            if (!isTerminated) {
                ioThreadPool.shutdown();
                boolean hadInterrupt = false;
                // Waits in one-day slices until the pool terminates. The first interrupt escalates
                // to shutdownNow and later interrupts are swallowed. The thread's interrupt flag
                // is restored only after the pool has stopped.
                while (!isTerminated) {
                    try {
                        isTerminated = ioThreadPool.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!hadInterrupt) {
                            ioThreadPool.shutdownNow();
                            hadInterrupt = true;
                        }
                    }
                }
                if (hadInterrupt) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public static void runWhenUnlocked(TileService tileService, Runnable block) {
        tileService.unlockAndRun(block);
    }

    public static void updateCounter(AtomicInteger atomicInteger, IntUnaryOperator function) {
        atomicInteger.updateAndGet(function);
    }
}
