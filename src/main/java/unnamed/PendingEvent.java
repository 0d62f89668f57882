/*
 * Mutable holder for one event payload, its time in milliseconds and a count.
 */
package unnamed;

public final class PendingEvent {
    public Object payload;
    public long timeMillis;
    public int count;
}
