package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Kinds 0 and 1 make daemon threads, which never keep the process alive. Every other kind makes a
 * non-daemon thread.
 * A factory made with a thread name gives every new thread that fixed name; mode 0 also runs it at
 * maximum priority.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public final String threadName;
    /**
     * Used as a mode. With 0, new threads get Thread.MAX_PRIORITY; any other value leaves the
     * priority a new Thread inherits.
     */
    public final int threadPriority;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
        this.threadName = null;
        this.threadPriority = -1;
    }

    public NamedThreadFactory(String threadName) {
        this(threadName, -1);
    }

    public NamedThreadFactory(String threadName, int threadPriority) {
        this.kind = -1;
        this.threadPriority = threadPriority;
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        if (threadName != null) {
            Runnable r = runnable;
            switch (threadPriority){
                case 0:
                    Thread thread = new Thread(r,threadName);
                    thread.setPriority(Thread.MAX_PRIORITY);
                    return thread;
            }
            return new Thread(r,threadName);
        }
        switch (this.kind) {
            case 0: {
                Thread thread = new Thread(runnable, "app-filelogger");
                thread.setDaemon(true);
                return thread;
            }
            case 1: {
                Thread thread2 = new Thread(runnable, "tunnel-keepalive");
                thread2.setDaemon(true);
                return thread2;
            }
            default:
                return new Thread(runnable, "ExoPlayer:AudioTrackReleaseThread");
        }
    }
}
