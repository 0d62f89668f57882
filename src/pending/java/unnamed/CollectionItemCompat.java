/*
 * Keeps one object in lock: either a platform CollectionItemInfo or, with the no-argument
 * constructor, a fresh plain object, with a main-looper Handler created alongside it. obtain
 * builds the platform info from the given row and column indexes and spans, with heading fixed to
 * false.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionItemCompat {
    public static CollectionItemCompat instance;
    public final Object lock;

    /**
     * Entering and leaving the monitor waits for any thread that holds the lock, and does nothing
     * else.
     */
    public void lockBarrier() {
        synchronized (this.lock) {
        }
    }

    public static CollectionItemCompat obtain(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean selected) {
        return new CollectionItemCompat(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }

    public CollectionItemCompat() {
        Object lockObject = new Object();
        this.lock = lockObject;
        new Handler(Looper.getMainLooper(), new HandlerCallback(this));
    }

    public CollectionItemCompat(AccessibilityNodeInfo.CollectionItemInfo info) {
        this.lock = info;
    }
}
