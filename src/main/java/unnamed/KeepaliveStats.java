package unnamed;

/** The managed keepalive's state (KeepaliveManager, changed under its stateLock). */
public final class KeepaliveStats {
    /** Bumped on every start and cancel; written into the alarm intent. */
    public long generation;
    public boolean active;
    public boolean paused;
    /** elapsedRealtime of the next alarm. */
    public long nextAlarmAt;
    /** elapsedRealtime of the start; 0 while inactive. */
    public long startedAt;
}
