/*
 * Creates a java.util.logging Logger lazily and caches it, using double-checked locking on a
 * private lock object.
 */
package unnamed;

import java.util.logging.Logger;

public final class LazyLogger {
    public final Object lock;
    /**
     * volatile lets a thread on the lock-free fast path see a fully published Logger reference set
     * by another thread.
     */
    public volatile Logger logger;
    public final String loggerName;

    public LazyLogger() {
        super();
        this.lock = new Object();
        // the logger is named after AbstractFuture, not this class
        this.loggerName = com.google.common.util.concurrent.AbstractFuture.class.getName();
    }

    public final Logger getLogger() {
        final Logger logger = this.logger;
        if (logger != null) {
            return logger;
        }
        // The field is read again under the lock, so two threads racing past the first null check
        // store only one Logger.
        synchronized (this.lock) {
            Logger logger2;
            if ((logger2 = this.logger) == null) {
                return this.logger = Logger.getLogger(this.loggerName);
            }
            return logger2;
        }
    }
}
