package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * ThreadFactory that gives every new thread a fixed name; mode 0 also runs it at maximum priority.
 */
public final class NamedThreadFactory implements ThreadFactory {

    public final String threadName;
    /**
     * Used as a mode. With 0, new threads get Thread.MAX_PRIORITY; any other value leaves the
     * priority a new Thread inherits.
     */
    public final int threadPriority;

    public NamedThreadFactory(String threadName, int threadPriority) {
        this.threadPriority = threadPriority;
        this.threadName = threadName;
    }
    @Override
    public final Thread newThread(Runnable r) {
        switch (threadPriority){
            case 0:
                Thread thread = new Thread(r,threadName);
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
        }
        return new Thread(r,threadName);
    }

}
