/*
 * Declares lookups from an entry index to a time and back, the cues at a time, and the entry
 * count.
 */
package unnamed;

import java.util.List;

/**
 * 时间点与索引之间的映射。
 */
public interface ChunkTimeIndex {
    /**
     * 根据索引获取时间点。
     */
    long getTimeForIndex(int dataIndex);

    /**
     * 根据时间点获取索引。
     */
    int getIndexForTime(long timeUs);

    /**
     * 获取时间点对应的条目列表。
     */
    List getCuesAt(long timeUs);

    int getCount();
}
