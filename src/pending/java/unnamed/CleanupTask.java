/*
 * Runs one of three jobs chosen by kind, casting target to match, and returns a long to its
 * BaseTask runner. The pool job scans every pooled connection under that connection's lock, counts
 * in-use and idle ones, and tracks the one idle longest. That connection is evicted and its socket
 * closed once it has been idle for keepAliveDuration or more than five connections are idle.
 * Otherwise it returns the nanoseconds until the oldest idle connection would reach the limit,
 * keepAlive when all connections are in use, or -1 when there are none. The second constructor
 * fixes kind 1 for a pool.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 按 kind 执行不同任务：0 通过 writer 发送，失败时调用 failConnection；1 清理连接池中的空闲连接；其他调用回调
 */
public final class CleanupTask extends BaseTask {

    public final int kind;
    public final Object target;

    public CleanupTask(int kind, Object target, String name) {
        super(name, true);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final long runDelayed() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                ConnectionManager manager = (ConnectionManager) target;
                manager.getClass();

                try {
                    // An IOException from send goes to failConnection; both outcomes return -1.
                    manager.writer.send(2, 0, false);
                    return -1L;
                } catch (IOException e) {
                    manager.failConnection(2, 2, e);
                    return -1L;
                }
            }
            case 1: {
                ConnectionPool pool = (ConnectionPool) target;
                long now = System.nanoTime();
                int idleCount = 0;
                int activeCount = 0;
                long maxIdleTime = Long.MIN_VALUE;
                PooledConnection longestIdle = null;

                for (PooledConnection conn : (ConcurrentLinkedQueue<PooledConnection>) pool.connections) {
                    conn.getClass();
                    synchronized (conn) {
                        // A positive result from checkInUse counts the connection as active; it is
                        // then never picked for eviction.
                        if (pool.checkInUse(conn, now) > 0) {
                            ++activeCount;
                        } else {
                            ++idleCount;
                            long idleTime = now - conn.idleAtNanos;
                            if (idleTime > maxIdleTime) {
                                maxIdleTime = idleTime;
                                longestIdle = conn;
                            }
                        }
                    }
                }

                long keepAlive = pool.keepAliveDuration;
                // Example: keepAlive of 300 s in nanoseconds, oldest idle 200 s, 3 idle gives no
                // cleanup and returns 100 s. With 6 idle, the oldest is evicted even before 300 s.
                boolean shouldCleanup = maxIdleTime >= keepAlive || idleCount > 5;

                if (!shouldCleanup) {
                    if (idleCount > 0) {
                        return keepAlive - maxIdleTime;
                    }
                    return activeCount > 0 ? keepAlive : -1L;
                }

                longestIdle.getClass();

                synchronized (longestIdle) {
                    // Re-checked under the lock: if the connection gained an allocation or its
                    // idle time changed since the scan, it is kept and 0 is returned.
                    if (!longestIdle.allocations.isEmpty() || longestIdle.idleAtNanos + maxIdleTime != now) {
                        return 0L;
                    }
                    longestIdle.noNewStreams = true;
                    pool.connections.remove(longestIdle);
                }

                // The socket is closed after the lock is released, once the connection is already
                // out of the pool.
                Socket socket = longestIdle.socket;
                socket.getClass();
                SocketCloser.close(socket);

                // Removing the last connection triggers pool.taskRunner.run().
                if (pool.connections.isEmpty()) {
                    pool.taskRunner.run();
                }
                return 0L;
            }
            default: {
                ((AnalyticsLogger) target).invoke();
                return -1L;
            }
        }
    }

    public CleanupTask(ConnectionPool pool, String name) {
        super(name, true);
        this.kind = 1;
        this.target = pool;
    }
}
