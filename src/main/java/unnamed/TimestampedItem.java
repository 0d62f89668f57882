package unnamed;

/** One reward record as the promotion screen lists it; timestamp orders the list. */
public final class TimestampedItem {
    public final String id;
    public final String title;
    public final String detail;
    public final long timestamp;

    public TimestampedItem(String id, String title, String detail, long timestamp) {
        this.id = id;
        this.title = title;
        this.detail = detail;
        this.timestamp = timestamp;
    }
}
