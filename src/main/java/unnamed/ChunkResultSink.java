package unnamed;

import com.at.skysdk.db.helper.StaticsAgent;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared state of one upload split into chunks: every chunk reports once; when all have
 * reported, the notes are deleted if every chunk succeeded, otherwise all are rolled back.
 */
public final class ChunkResultSink {
    /** Chunks that succeeded. */
    public AtomicInteger pendingCount;
    /** Chunks that reported, successful or not. */
    public AtomicInteger completedCount;
    public List noteIds;
    public int chunkCount;

    public void report(boolean success) {
        if (success) {
            pendingCount.incrementAndGet();
        }
        if (completedCount.incrementAndGet() >= chunkCount) {
            if (pendingCount.get() >= chunkCount) {
                AppLog.log("dl3", "BatchState all chunks success, delete noteIds=" + noteIds);
                StaticsAgent.deleteData(noteIds);
            } else {
                AppLog.log("dl3", "BatchState some chunks failed, rollBack noteIds=" + noteIds);
                StaticsAgent.rollBack(noteIds);
            }
        }
    }
}
