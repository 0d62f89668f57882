package unnamed;

/**
 * The screen the core service's notifications open: the session id it belongs to and the activity
 * class.
 */
public final class ContentTarget {
    public final String sid;
    public final Class<?> activityClass;
    public final int flags;

    public ContentTarget(String sid, Class<?> activityClass, int flags) {
        this.sid = sid;
        this.activityClass = activityClass;
        this.flags = flags;
    }
}
