package unnamed;

/**
 * What ActivityLifecycleWatcher releases when its activity pauses or is destroyed.
 */
public interface ActivityCallbackHandle {
    void release();
}
