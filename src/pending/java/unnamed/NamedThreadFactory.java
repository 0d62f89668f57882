package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Kinds 0 and 1 make daemon threads, which never keep the process alive. Every other kind makes a
 * non-daemon thread.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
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
