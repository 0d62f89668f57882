/*
 * Identifies a range of a DataSource by offset and length, both fixed at construction;
 * lastAccessTime can be changed and starts at 0.
 */
package unnamed;

public final class TimedRange {

    public long lastAccessTime;
    public final long length;
    public final long offset;
    public final DataSource source;

    public TimedRange(DataSource dataSource, long offset, long length) {
        this.source = dataSource;
        this.offset = offset;
        this.length = length;
    }
}
