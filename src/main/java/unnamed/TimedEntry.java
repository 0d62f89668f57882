/*
 * Pairs a media3 Timeline with an int count and a long timestamp, all fixed at construction.
 */
package unnamed;

import androidx.media3.common.Timeline;

public final class TimedEntry {
    public final Timeline source;
    public final int count;
    public final long timestamp;

    public TimedEntry(Timeline timeline, int count, long timestamp) {
        this.source = timeline;
        this.count = count;
        this.timestamp = timestamp;
    }
}
