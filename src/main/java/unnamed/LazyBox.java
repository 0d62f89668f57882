package unnamed;

/**
 * A value made once under a lock: callers check value, then take lock and check again before
 * they set it (ArkApplication's helper holder).
 */
public final class LazyBox {
    public volatile Object value;
    public final Object lock = new Object();
    public final Object initializer;

    public LazyBox(Object initializer) {
        this.initializer = initializer;
    }
}
